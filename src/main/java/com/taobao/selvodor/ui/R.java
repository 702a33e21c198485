package com.taobao.selvodor.ui;

public final class R {

    public static final class styleable {
		public static final int[] AutoScaleFeature;
		public static final int AutoScaleFeature_uik_minTextSize = 0;
		public static final int[] Banner;
		public static final int Banner_uik_ratio = 0;
		public static final int Banner_uik_autoScrollInterval = 1;
		public static final int Banner_uik_autoScroll = 2;
		public static final int[] Border;
		public static final int Border_borderBrush = 0;
		public static final int Border_borderThickness = 1;
		public static final int Border_cornerRadius = 2;
		public static final int Border_strokeStyle = 3;
		public static final int[] BounceScrollFeature;
		public static final int BounceScrollFeature_uik_maxRatio = 0;
		public static final int[] BrickLayout;
		public static final int BrickLayout_uik_brickGap = 0;
		public static final int BrickLayout_uik_brickMaxLines = 1;
		public static final int[] CPDatePicker;
		public static final int CPDatePicker_startYear = 0;
		public static final int CPDatePicker_endYear = 1;
		public static final int CPDatePicker_spinnersShown = 2;
		public static final int CPDatePicker_calendarViewShown = 3;
		public static final int CPDatePicker_minDate = 4;
		public static final int CPDatePicker_maxDate = 5;
		public static final int[] CellAnimatorFeature;
		public static final int CellAnimatorFeature_uik_initialDelay = 0;
		public static final int CellAnimatorFeature_uik_animatorDelay = 1;
		public static final int CellAnimatorFeature_uik_animatorDuration = 2;
        public static final int[] CirclePageIndicator;
        public static final int CirclePageIndicator_centered;
        public static final int CirclePageIndicator_android_orientation;
        public static final int CirclePageIndicator_android_background;
        public static final int CirclePageIndicator_snap;
        public static final int CirclePageIndicator_radius;
        public static final int CirclePageIndicator_strokeWidth;
        public static final int CirclePageIndicator_fillColor;
        public static final int CirclePageIndicator_pageColor;
        public static final int CirclePageIndicator_strokeColor;
		public static final int[] ClickDrawableMaskFeature;
		public static final int ClickDrawableMaskFeature_uik_clickMaskColor = 0;
		public static final int ClickDrawableMaskFeature_uik_clickMaskEnable = 1;
		public static final int[] ClickViewMaskFeature;
		public static final int ClickViewMaskFeature_uik_clickMaskColor = 0;
		public static final int ClickViewMaskFeature_uik_clickMaskEnable = 1;
		public static final int[] ExpandableTextView;
		public static final int ExpandableTextView_expandDrawable;
		public static final int ExpandableTextView_collapseDrawable;
		public static final int ExpandableTextView_animDuration;
		public static final int ExpandableTextView_animAlphaStart;
		public static final int ExpandableTextView_maxCollapsedLines;
		public static final int[] FeatureNameSpace;
		public static final int FeatureNameSpace_uik_clickDrawableMaskFeature = 0;
		public static final int FeatureNameSpace_uik_ratioFeature = 1;
		public static final int FeatureNameSpace_uik_roundFeature = 2;
		public static final int FeatureNameSpace_uik_roundRectFeature = 3;
		public static final int FeatureNameSpace_uik_clickViewMaskFeature = 4;
		public static final int FeatureNameSpace_uik_binaryPageFeature = 5;
		public static final int FeatureNameSpace_uik_pinnedHeaderFeature = 6;
		public static final int FeatureNameSpace_uik_pullToRefreshFeature = 7;
		public static final int FeatureNameSpace_uik_stickyScrollFeature = 8;
		public static final int FeatureNameSpace_uik_parallaxScrollFeature = 9;
		public static final int FeatureNameSpace_uik_bounceScrollFeature = 10;
		public static final int FeatureNameSpace_uik_pencilShapeFeature = 11;
		public static final int FeatureNameSpace_uik_autoScaleFeature = 12;
		public static final int FeatureNameSpace_uik_rotateFeature = 13;
		public static final int FeatureNameSpace_uik_imagesavefeature = 14;
		public static final int FeatureNameSpace_uik_cellAnimatorFeature = 15;
		public static final int FeatureNameSpace_uik_recyclerCellAnimatorFeature = 16;
		public static final int FeatureNameSpace_uik_dragToRefreshFeature = 17;
        public static final int[] FlowLayout;
		public static final int[] FlowLayout_Layout;
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int FlowLayout_android_gravity = 0;
        public static final int[] GifView;
		public static final int GifView_uik_auto_play = 0;
		public static final int GifView_uik_gif_src = 1;

		public static final int[] IconFont;
		public static final int IconFont_version;
		public static final int IconFont_ttfName;
		
		public static final int[] ImageLoadFeature;
		public static final int ImageLoadFeature_uik_error_background = 0;
		public static final int ImageLoadFeature_uik_place_hold_background = 1;
		public static final int ImageLoadFeature_uik_fade_in = 2;
		public static final int ImageLoadFeature_uik_skip_auto_size = 3;
		public static final int ImageLoadFeature_uik_when_null_clear_img = 4;
		public static final int ImageLoadFeature_uik_place_hold_foreground = 5;

		public static final int[] IndicatorView;
		public static final int IndicatorView_uik_strokeColor = 0;
		public static final int IndicatorView_uik_strokeWidth = 1;
		public static final int IndicatorView_uik_indicatorRadius = 2;
		public static final int IndicatorView_uik_gapMargin = 3;
		public static final int IndicatorView_uik_total = 4;
		public static final int IndicatorView_uik_index = 5;
		public static final int IndicatorView_uik_focusColor = 6;
		public static final int IndicatorView_uik_unfocusColor = 7;

		public static final int[] ItemLayout;
		public static final int ItemLayout_uik_error_background = 0;
		public static final int ItemLayout_uik_place_hold_background = 1;
		public static final int[] JKLineChart;
		public static final int JKLineChart_indicatorType;
		public static final int JKLineChart_coordGap;
		public static final int JKLineChart_showHintBlock;
		public static final int[] JKPieChart;
		public static final int JKPieChart_showTitle;
		public static final int JKPieChart_hintTitleColor;
		public static final int JKPieChart_hintTitleSize;
		public static final int JKPieChart_isRound;
		public static final int[] JkImageGifView;
		public static final int JkImageGifView_auto_play = 0;
		public static final int[] LinePageIndicator;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int[] LoopViewPager;
		public static final int LoopViewPager_uik_ratio = 0;
		public static final int[] Panel;
		public static final int Panel_animationDuration = 0;
		public static final int Panel_position = 1;
		public static final int Panel_panel_handle = 2;
		public static final int Panel_panel_content = 3;
		public static final int Panel_linearFlying = 4;
		public static final int Panel_weight = 5;
		public static final int Panel_openedHandle = 6;
		public static final int Panel_closedHandle = 7;
		public static final int[] ParallaxScrollFeature;
		public static final int ParallaxScrollFeature_uik_parallaxFactor = 0;
		public static final int ParallaxScrollFeature_uik_innerParallaxFactor = 1;
		public static final int ParallaxScrollFeature_uik_parallaxNum = 2;
		public static final int[] PathView;
		public static final int PathView_uik_strokeColor = 0;
		public static final int PathView_uik_strokeWidth = 1;
		public static final int PathView_uik_phase = 2;
		public static final int[] PencilShapeFeature;
		public static final int PencilShapeFeature_uik_radiusX = 0;
		public static final int PencilShapeFeature_uik_radiusY = 1;
		public static final int PencilShapeFeature_uik_topRatio = 2;
		public static final int[] PullToRefresh;
		public static final int PullToRefresh_ptrAdapterViewBackground = 13;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 15;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 14;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RatingView;
		public static final int RatingView_rating = 0;
		public static final int RatingView_interval = 1;
		public static final int RatingView_supportGestureRating=2;
		public static final int[] RatioFeature;
		public static final int RatioFeature_uik_orientation = 0;
		public static final int RatioFeature_uik_ratio = 1;
		public static final int[] RatioImageView;
		public static final int RatioImageView_aspectRatio;
		public static final int[] RemoteView;
		public static final int RemoteView_action = 0;
		public static final int[] RotateFeature;
		public static final int RotateFeature_uik_roundX = 0;
		public static final int RotateFeature_uik_roundY = 1;
		public static final int RotateFeature_uik_frameEnable = 2;
		public static final int RotateFeature_uik_frameColor = 3;
		public static final int RotateFeature_uik_frameWidth = 4;
		public static final int[] RotateTextView;
		public static final int RotateTextView_degree = 0;
		public static final int[] RoundAngleImageView;
		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int[] RoundFeature;
		public static final int RoundFeature_uik_fastColor = 0;
		public static final int RoundFeature_uik_fastEnable = 1;
		public static final int RoundFeature_uik_radius = 2;
		public static final int RoundFeature_uik_shadowDrawable = 3;
		public static final int RoundFeature_uik_shadowOffset = 4;
		public static final int[] RoundImageView;
		public static final int RoundImageView_shadow;
		public static final int[] RoundRectFeature;
		public static final int RoundRectFeature_uik_fastColor = 0;
		public static final int RoundRectFeature_uik_fastEnable = 1;
		public static final int RoundRectFeature_uik_radiusX = 2;
		public static final int RoundRectFeature_uik_radiusY = 3;
		public static final int RoundRectFeature_uik_strokeColor = 4;
		public static final int RoundRectFeature_uik_strokeWidth = 5;
		public static final int RoundRectFeature_uik_strokeEnable = 6;
		public static final int[] RoundRectImageView;
		public static final int RoundRectImageView_roundcolor = 2;
		public static final int RoundRectImageView_roundx = 0;
		public static final int RoundRectImageView_roundy = 1;
		public static final int RoundRectImageView_square = 3;
		public static final int[] RulerView;
		public static final int RulerView_indicatePadding;
		public static final int RulerView_indicateColor;
		public static final int RulerView_indicateTextColor;
		public static final int RulerView_indicateWidth;
		public static final int RulerView_indicateTextSize;
		public static final int RulerView_begin;
		public static final int RulerView_end;
		public static final int RulerView_intervalUnit;
        public static final int[] SimpleTextView;
		public static final int SimpleTextView_simpleText = 0;
		public static final int SimpleTextView_bold = 1;
		public static final int SimpleTextView_linesNum = 2;
		public static final int[] StickyScrollFeature;
		public static final int StickyScrollFeature_uik_shadowDrawable = 0;
		public static final int StickyScrollFeature_uik_shadowHeight = 1;
		public static final int[] TBCircularProgress;
		public static final int TBCircularProgress_uik_ringColor = 0;
		public static final int TBCircularProgress_uik_ringWidth = 1;
		public static final int TBCircularProgress_uik_ringSize = 2;
		public static final int TBCircularProgress_uik_progressText = 3;
		public static final int TBCircularProgress_uik_progressTextSize = 4;
		public static final int TBCircularProgress_uik_progressTextColor = 5;
		public static final int TBCircularProgress_uik_progressAlpha = 6;
		public static final int TBCircularProgress_uik_progressBackground = 7;
		public static final int[] TBErrorView;
		public static final int TBErrorView_uik_errorIcon = 0;
		public static final int TBErrorView_uik_errorTitle = 1;
		public static final int TBErrorView_uik_errorSubTitle = 2;
		public static final int[] TBSearchView;
		public static final int TBSearchView_uik_showSearchButton = 0;
		public static final int TBSearchView_uik_editable = 1;
		public static final int TBSearchView_uik_text = 2;
		public static final int TBSearchView_uik_hit = 3;
		public static final int[] TLikeButton;
		public static final int TLikeButton_uik_likeColor = 0;
		public static final int TLikeButton_uik_liked = 1;
		public static final int TLikeButton_uik_likeOn = 2;
		public static final int TLikeButton_uik_likeOff = 3;
		public static final int TLikeButton_uik_likeGap = 4;
		public static final int TLikeButton_uik_likeOriental = 5;
		public static final int[] TMImageView;
		public static final int TMImageView_disablePlaceHold = 0;
		public static final int TMImageView_fadeIn = 1;
		public static final int TMImageView_clickRetry = 2;
		public static final int TMImageView_fadeInAllTime = 3;
		public static final int TMImageView_retainBackgroundAfterLoadSuccess = 4;
		public static final int TMImageView_fadeInDuration = 5;
		public static final int[] TMListView;
		public static final int TMListView_smoothScroll = 0;
		public static final int[] TMRoundView;
		public static final int TMRoundView_tmuik_leftTopCorner = 0;
		public static final int TMRoundView_tmuik_leftBottomCorner = 1;
		public static final int TMRoundView_tmuik_rightTopCorner = 2;
		public static final int TMRoundView_tmuik_rightBottomCorner = 3;
		public static final int TMRoundView_tmuik_borderWidth = 4;
		public static final int TMRoundView_tmuik_borderInterval = 5;
		public static final int TMRoundView_tmuik_radius = 6;
		public static final int TMRoundView_tmuik_borderColor = 7;
		public static final int TMRoundView_tmuik_roundType = 8;
		public static final int[] TPriceTextView;
		public static final int TPriceTextView_uik_price = 0;
		public static final int TPriceTextView_uik_dollar_ratio = 1;
		public static final int[] TagFlowLayout;
		public static final int TagFlowLayout_auto_select_effect;
		public static final int TagFlowLayout_gravity;
		public static final int TagFlowLayout_max_select;
		public static final int[] TitlePageIndicator;
		public static final int TitlePageIndicator_textSize = 12;
		public static final int TitlePageIndicator_footerIndicatorHeight = 7;
		public static final int TitlePageIndicator_footerPadding = 9;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int TitlePageIndicator_textColor = 11;
		public static final int TitlePageIndicator_footerLineHeight = 4;
		public static final int TitlePageIndicator_selectedColor = 1;
		public static final int TitlePageIndicator_footerColor = 3;
		public static final int TitlePageIndicator_footerIndicatorStyle = 5;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_linePosition = 6;
		public static final int TitlePageIndicator_clipPadding = 2;
		public static final int TitlePageIndicator_selectedBold = 10;
		public static final int TitlePageIndicator_android_background = 0;
		public static final int[] UnderlinePageIndicator;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadesDelay = 3;
		public static final int UnderlinePageIndicator_subWidth = 5;
		public static final int[] ViewPagerIndicator;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTabTextStyle = 5;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 6;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int[] WheelGallery;
		public static final int WheelGallery_spacing;
		public static final int WheelGallery_wheelgravity;
		public static final int WheelGallery_unselectedAlpha;
		public static final int WheelGallery_wheelanimationDuration;

		static {
			CirclePageIndicator_android_background = 1;
			CirclePageIndicator_android_orientation = 0;
			CirclePageIndicator_centered = 2;
			CirclePageIndicator_fillColor = 4;
			CirclePageIndicator_pageColor = 5;
			CirclePageIndicator_radius = 6;
			CirclePageIndicator_snap = 7;
			CirclePageIndicator_strokeColor = 8;
			CirclePageIndicator_strokeWidth = 3;
			ExpandableTextView_animAlphaStart = 2;
			ExpandableTextView_animDuration = 1;
			ExpandableTextView_collapseDrawable = 4;
			ExpandableTextView_expandDrawable = 3;
			ExpandableTextView_maxCollapsedLines = 0;
			IconFont_ttfName = 1;
			IconFont_version = 0;
			JKLineChart_coordGap = 2;
			JKLineChart_indicatorType = 0;
			JKLineChart_showHintBlock = 1;
			JKPieChart_hintTitleColor = 2;
			JKPieChart_hintTitleSize = 3;
			JKPieChart_isRound = 0;
			JKPieChart_showTitle = 1;
			RatioImageView_aspectRatio = 0;
			RoundImageView_shadow = 0;
			RulerView_begin = 2;
			RulerView_end = 3;
			RulerView_indicateColor = 0;
			RulerView_indicatePadding = 7;
			RulerView_indicateTextColor = 5;
			RulerView_indicateTextSize = 4;
			RulerView_indicateWidth = 6;
			RulerView_intervalUnit = 1;
			TagFlowLayout_auto_select_effect = 0;
			TagFlowLayout_gravity = 2;
			TagFlowLayout_max_select = 1;
			WheelGallery_spacing = 2;
			WheelGallery_unselectedAlpha = 3;
			WheelGallery_wheelanimationDuration = 1;
			WheelGallery_wheelgravity = 0;
			AutoScaleFeature = new int[]{2130772080};
			Banner = new int[]{2130772050, 2130772081, 2130772082};
			Border = new int[]{2130771995, 2130771996, 2130772001, 2130772030};
			BounceScrollFeature = new int[]{2130772083};
			BrickLayout = new int[]{2130772084, 2130772085};
			CPDatePicker = new int[]{2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091};
			CellAnimatorFeature = new int[]{2130772092, 2130772093, 2130772094};
			CirclePageIndicator = new int[]{16842948, 16842964, 2130771999, 2130772031, 2130772098, 2130772099,
					2130772100, 2130772101, 2130772102};
			ClickDrawableMaskFeature = new int[]{2130772040, 2130772041};
			ClickViewMaskFeature = new int[]{2130772040, 2130772041};
			ExpandableTextView = new int[]{2130772122, 2130772123, 2130772124, 2130772125, 2130772126};
			FeatureNameSpace = new int[]{2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132,
					2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140,
					2130772141, 2130772142, 2130772143, 2130772144};
			FlowLayout = new int[]{16842927};
			FlowLayout_Layout = new int[]{16842931};
			GifView = new int[]{2130772145, 2130772146};
			IconFont = new int[]{2130772147, 2130772148};
			ImageLoadFeature = new int[]{2130772042, 2130772046, 2130772149, 2130772150, 2130772151, 2130772152};
			IndicatorView = new int[]{2130772053, 2130772054, 2130772153, 2130772154, 2130772155, 2130772156,
					2130772157, 2130772158};
			ItemLayout = new int[]{2130772042, 2130772046};
			JKLineChart = new int[]{2130772159, 2130772160, 2130772161};
			JKPieChart = new int[]{2130772162, 2130772163, 2130772164, 2130772165};
			JkImageGifView = new int[]{2130772166};
			LinePageIndicator = new int[]{16842964, 2130771999, 2130772027, 2130772031, 2130772055, 2130772167,
					2130772168};
			LoopViewPager = new int[]{2130772050};
			Panel = new int[]{2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182,
					2130772183};
			ParallaxScrollFeature = new int[]{2130772184, 2130772185, 2130772186};
			PathView = new int[]{2130772053, 2130772054, 2130772187};
			PencilShapeFeature = new int[]{2130772048, 2130772049, 2130772188};
			PullToRefresh = new int[]{2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213,
					2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221,
					2130772222, 2130772223};
			RatingView = new int[]{2130772224, 2130772225, 2130772226};
			RatioFeature = new int[]{2130772045, 2130772050};
			RatioImageView = new int[]{2130772227};
			RemoteView = new int[]{2130772228};
			RotateFeature = new int[]{2130772229, 2130772230, 2130772231, 2130772232, 2130772233};
			RotateTextView = new int[]{2130772234};
			RoundAngleImageView = new int[]{2130772235, 2130772236};
			RoundFeature = new int[]{2130772043, 2130772044, 2130772047, 2130772051, 2130772237};
			RoundImageView = new int[]{2130772238};
			RoundRectFeature = new int[]{2130772043, 2130772044, 2130772048, 2130772049, 2130772053, 2130772054,
					2130772239};
			RoundRectImageView = new int[]{2130772240, 2130772241, 2130772242, 2130772243};
			RulerView = new int[]{2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250,
					2130772251};
			SimpleTextView = new int[]{2130772254, 2130772255, 2130772256};
			StickyScrollFeature = new int[]{2130772051, 2130772052};
			TBCircularProgress = new int[]{2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266,
					2130772267, 2130772268};
			TBErrorView = new int[]{2130772269, 2130772270, 2130772271};
			TBSearchView = new int[]{2130772272, 2130772273, 2130772274, 2130772275};
			TLikeButton = new int[]{2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281};
			TMImageView = new int[]{2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287};
			TMListView = new int[]{2130772288};
			TMRoundView = new int[]{2130772289, 2130772290, 2130772291, 2130772292, 2130772293, 2130772294, 2130772295,
					2130772296, 2130772297};
			TPriceTextView = new int[]{2130772298, 2130772299};
			TagFlowLayout = new int[]{2130772300, 2130772301, 2130772302};
			TitlePageIndicator = new int[]{16842964, 2130772027, 2130772309, 2130772310, 2130772311, 2130772312,
					2130772313, 2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320,
					2130772321};
			UnderlinePageIndicator = new int[]{16842964, 2130772027, 2130772322, 2130772323, 2130772324, 2130772325};
			ViewPagerIndicator = new int[]{2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333,
					2130772334};
			WheelGallery = new int[]{2130772057, 2130772335, 2130772336, 2130772337};
		}
    }

    public static final class xml {
        public static final int multi_list_divider = 2131034119;
        public static final int single_list_divider = 2131034120;
    }

    public static final class style {
        public static final int BaseDialog;
        public static final int BootomBaseDialog;
        public static final int Button_FullScreen = 2131361799;
        public static final int Button_HalfScreen = 2131361800;
        public static final int Button_HalfScreenGray = 2131361801;
        public static final int Button_MatchScreen = 2131361802;
        public static final int Button_Normal = 2131361803;
        public static final int Button_NormalGray = 2131361804;
        public static final int CategroyFooterText = 2131361805;
        public static final int CategroySetMax = 2131361806;
        public static final int CategroyText = 2131361807;
        public static final int CategroyTitleText = 2131361808;
        public static final int ChargeSetMax = 2131361809;
        public static final int Dialog_anim;
        public static final int Divider_d = 2131361814;
        public static final int Divider_e = 2131361815;
        public static final int ImageButton_Normal = 2131361816;
        public static final int ImageButton_TitleBarButton = 2131361817;
        public static final int ImageButton_Transparent = 2131361818;
        public static final int ImageViewerDialog = 2131361819;
        public static final int JkLayoutItem = 2131361820;
        public static final int JkTextItemLeft = 2131361821;
        public static final int LightOverflow = 2131361822;
        public static final int List_Normal = 2131361823;
        public static final int NativeDetailText = 2131361827;
        public static final int ProgressBar_WaveLarge = 2131361829;
        public static final int TBDialog = 2131361832;
        public static final int TBDialog1 = 2131361833;
        public static final int TBDialog2 = 2131361834;
        public static final int TF_ActivityAnimation = 2131361835;
        public static final int TF_ActivityTheme = 2131361836;
        public static final int TMActionBarStyle = 2131361837;
        public static final int TMActionbarMenuTextStyle = 2131361838;
        public static final int TMActionbarTitleStyle = 2131361839;
        public static final int TextAppearance_TabPageIndicator = 2131361879;
        public static final int TextView_BarTitle = 2131361885;
        public static final int TextView_SectionText = 2131361886;
        public static final int Theme_PageIndicatorDefaults = 2131361901;
        public static final int TmallBaseTheme = 2131361903;
        public static final int UIKit_Button_Normal = 2131361904;
        public static final int UIKit_EditText_Normal = 2131361905;
        public static final int Widget = 2131361906;
        public static final int Widget_CirclePageIndicator = 2131361985;
        public static final int Widget_IconPageIndicator = 2131361986;
        public static final int Widget_TabPageIndicator = 2131361987;
        public static final int Widget_TabPageIndicator_Text = 2131361988;
        public static final int Widget_TitlePageIndicator = 2131361989;
        public static final int actionbar_subtitle_font = 2131361991;
        public static final int actionbar_title_font = 2131361992;
        public static final int selvodor_ActionBar_Title_White = 2131361996;
        public static final int selvodor_ui = 2131361999;
        public static final int selvodor_ui_button = 2131362000;
        public static final int selvodor_ui_button_green_border = 2131362001;
        public static final int selvodor_ui_button_green_border_small_button = 2131362002;
        public static final int selvodor_ui_button_green_fill = 2131362003;
        public static final int selvodor_ui_button_green_fill_middle = 2131362005;
        public static final int selvodor_ui_button_green_fill_round_corner = 2131362004;
        public static final int selvodor_ui_button_normal_green_border = 2131362006;
        public static final int selvodor_ui_button_normal_orange_border = 2131362007;
        public static final int selvodor_ui_style_btn_large = 2131362008;
        public static final int selvodor_ui_style_btn_little = 2131362009;
        public static final int selvodor_ui_style_btn_normal = 2131362010;
        public static final int selvodor_ui_style_fade_animation;
        public static final int aljk_my_arrow = 2131362012;
        public static final int aljk_my_wrap = 2131362013;
        public static final int background = 2131362014;
        public static final int base_fill = 2131362015;
        public static final int base_fill_wrap = 2131362016;
        public static final int base_wrap = 2131362017;
        public static final int base_wrap_fill = 2131362018;
        public static final int bottom_status_bar = 2131362020;
        public static final int cent_secant = 2131362021;
        public static final int cent_secant_gray = 2131362022;
        public static final int cent_secant_red = 2131362023;
        public static final int cent_secant_vertical = 2131362024;
        public static final int chat_text_name_style = 2131362025;
        public static final int ddt_alert_dialog = 2131362035;
        public static final int ddt_my_arrow = 2131362038;
        public static final int ddt_my_second_title = 2131362039;
        public static final int ddt_my_tip = 2131362040;
        public static final int ddt_my_wrap = 2131362041;
        public static final int ddt_my_wrap_border = 2131362042;
        public static final int ddt_srollsview = 2131362043;
        public static final int ddt_takeout_dialog_full = 2131362044;
        public static final int default_list_style = 2131362045;
        public static final int jk_FadeInAnimation;
        public static final int jk_btm_font_login = 2131362049;
        public static final int jk_checkbox_custom = 2131362050;
        public static final int jk_countdown_style = 2131362051;
        public static final int jk_font = 2131362052;
        public static final int jk_font_20_bbbbbb = 2131362053;
        public static final int jk_font_28_666666 = 2131362054;
        public static final int jk_font_addr = 2131362055;
        public static final int jk_font_btm_dialog_black = 2131362056;
        public static final int jk_font_btm_dialog_red = 2131362057;
        public static final int jk_font_hint = 2131362058;
        public static final int jk_font_login = 2131362059;
        public static final int jk_font_patient_total = 2131362060;
        public static final int jk_font_setting = 2131362061;
        public static final int jk_font_sub = 2131362062;
        public static final int jk_font_wheel_blue = 2131362063;
        public static final int jk_grayfont = 2131362064;
        public static final int jk_laberdetefont = 2131362065;
        public static final int jk_lable_green = 2131362066;
        public static final int jk_ratingbar_green = 2131362068;
        public static final int jk_service_icontfont = 2131362069;
        public static final int loading_progressbar = 2131362077;
        public static final int mui_f10_c0 = 2131362083;
        public static final int mui_f10_c1 = 2131362084;
        public static final int mui_f10_c2 = 2131362085;
        public static final int mui_f10_c3 = 2131362086;
        public static final int mui_f10_c4 = 2131362087;
        public static final int mui_f10_c5 = 2131362088;
        public static final int mui_f10_c6 = 2131362089;
        public static final int mui_f10_c7 = 2131362090;
        public static final int mui_f11_c0 = 2131362091;
        public static final int mui_f11_c1 = 2131362092;
        public static final int mui_f11_c2 = 2131362093;
        public static final int mui_f11_c3 = 2131362094;
        public static final int mui_f11_c4 = 2131362095;
        public static final int mui_f11_c5 = 2131362096;
        public static final int mui_f11_c6 = 2131362097;
        public static final int mui_f11_c7 = 2131362098;
        public static final int mui_f12_c0 = 2131362099;
        public static final int mui_f12_c1 = 2131362100;
        public static final int mui_f12_c2 = 2131362101;
        public static final int mui_f12_c3 = 2131362102;
        public static final int mui_f12_c4 = 2131362103;
        public static final int mui_f12_c5 = 2131362104;
        public static final int mui_f12_c6 = 2131362105;
        public static final int mui_f12_c7 = 2131362106;
        public static final int mui_f13_c0 = 2131362107;
        public static final int mui_f13_c1 = 2131362108;
        public static final int mui_f13_c2 = 2131362109;
        public static final int mui_f13_c3 = 2131362110;
        public static final int mui_f13_c4 = 2131362111;
        public static final int mui_f13_c5 = 2131362112;
        public static final int mui_f13_c6 = 2131362113;
        public static final int mui_f13_c7 = 2131362114;
        public static final int mui_f14_c0 = 2131362115;
        public static final int mui_f14_c1 = 2131362116;
        public static final int mui_f14_c2 = 2131362117;
        public static final int mui_f14_c3 = 2131362118;
        public static final int mui_f14_c4 = 2131362119;
        public static final int mui_f14_c5 = 2131362120;
        public static final int mui_f14_c6 = 2131362121;
        public static final int mui_f14_c7 = 2131362122;
        public static final int mui_f15_c0 = 2131362123;
        public static final int mui_f15_c1 = 2131362124;
        public static final int mui_f15_c2 = 2131362125;
        public static final int mui_f15_c3 = 2131362126;
        public static final int mui_f15_c4 = 2131362127;
        public static final int mui_f15_c5 = 2131362128;
        public static final int mui_f15_c6 = 2131362129;
        public static final int mui_f15_c7 = 2131362130;
        public static final int mui_f9_c0 = 2131362131;
        public static final int mui_f9_c1 = 2131362132;
        public static final int mui_f9_c2 = 2131362133;
        public static final int mui_f9_c3 = 2131362134;
        public static final int mui_f9_c4 = 2131362135;
        public static final int mui_f9_c5 = 2131362136;
        public static final int mui_f9_c6 = 2131362137;
        public static final int mui_f9_c7 = 2131362138;
        public static final int orange = 2131362139;
        public static final int radio = 2131362141;
        public static final int red = 2131362142;
        public static final int small_french_grey = 2131362144;
        public static final int tc_dialogTheme;
        public static final int top_status_bar = 2131362215;
        public static final int uik_imagesavechoice = 2131362216;
        public static final int uik_imagesavedialog = 2131362217;
        public static final int white14 = 2131362218;
        public static final int white15 = 2131362219;
        public static final int white16 = 2131362220;
        public static final int white18 = 2131362221;

        static {
            BaseDialog = 2131361797;
            BootomBaseDialog = 2131361798;
            Dialog_anim = 2131361812;
            selvodor_ui_style_fade_animation = 2131362011;
            jk_FadeInAnimation = 2131362048;
            tc_dialogTheme = 2131362147;
        }
    }

    public static final class string {
        public static final int address = 2131427432;
        public static final int selvodor__login_error_text = 2131427435;
        public static final int selvodor_address_picker_cancel_btn = 2131427436;
        public static final int selvodor_address_picker_submit_btn = 2131427437;
        public static final int selvodor_address_user_delivery_address = 2131427438;
        public static final int selvodor_app_name = 2131427439;
        public static final int selvodor_common_empty_tip = 2131427441;
        public static final int selvodor_common_error_tip = 2131427442;
        public static final int selvodor_common_error_title = 2131427443;
        public static final int selvodor_common_neterror_title = 2131427444;
        public static final int selvodor_common_nodata_title = 2131427445;
        public static final int selvodor_doctor_list_not_ready = 2131427446;
        public static final int selvodor_dr_if_attention_cancel_alert = 2131427447;
        public static final int selvodor_dr_if_attention_selected_alert = 2131427448;
        public static final int selvodor_dr_if_babyinfo_selected;
        public static final int selvodor_dr_if_babyinfo_unselected;
        public static final int selvodor_dr_if_carry_phone = 2131427451;
        public static final int selvodor_dr_if_crown = 2131427452;
        public static final int selvodor_dr_if_dialog_close = 2131427453;
        public static final int selvodor_dr_if_label_selected = 2131427454;

        public static final int str_save_path;
        public static final int str_save_success;
        public static final int online_url = 2131428586;
        public static final int noalbum_error_title = 2131428569;
        public static final int search_consulting = 2131428711;
        public static final int max_search_symptoms = 2131428503;
        public static final int new_patient = 2131428560;
        public static final int search_fd_hint = 2131428713;
        public static final int patient_search_hint = 2131428615;
        public static final int plus_my_order_title = 2131428641;
        public static final int push_start_intent = 2131428663;
        public static final int not_signed_tip = 2131428572;
        public static final int my_item_contact = 2131428543;
        public static final int nodata_title = 2131428571;
        public static final int order_detail = 2131428588;
        public static final int rh_type = 2131428677;
        public static final int no_new_signed_patient = 2131428567;
        public static final int symptoms_switch_tip = 2131428756;
        public static final int other_error_title = 2131428612;

        public static final int search_clear_history = 2131428710;
        public static final int jk_save_address = 2131428468;
        public static final int order_detail_arrive_time = 2131428589;
        public static final int order_detail_menu_time = 2131428590;
        public static final int order_detail_note = 2131428591;

        public static final int patient_mark = 2131428614;
        public static final int jk_store_search_title = 2131428473;
        public static final int no_patient = 2131428568;
        public static final int store_my_order_dish_sum = 2131428748;

        public static final int seek_pills_button = 2131428718;

        public static final int no_apply = 2131428563;
        public static final int no_cut_line_title = 2131428564;

        public static final int takeout_order_detail_extra_order = 2131428758;
        public static final int save_shopcart_pref = 2131428697;
        public static final int takeout_savedecoupon_storage_name = 2131428760;
        public static final int takeout_store_extra_bizid = 2131428761;
        public static final int order_detail_takeout_buyer_address = 2131428594;
        public static final int order_detail_takeout_buyer_tel = 2131428595;
        public static final int order_detail_takeout_buyer_username = 2131428596;
        public static final int order_detail_takeout_orderno = 2131428597;
        public static final int order_detail_takeout_paytime = 2131428598;
        public static final int order_detail_takeout_paytype_offline = 2131428600;
        public static final int order_detail_takeout_paytype_online = 2131428601;
        public static final int order_detail_takeout_paytype_zhifubao = 2131428602;
        public static final int order_detail_takeout_paytype = 2131428599;
        public static final int order_detail_takeout_receive_time = 2131428603;
        public static final int order_detail_takeout_share_content = 2131428604;
        public static final int order_detail_takeout_share_title = 2131428605;
        public static final int order_detail_takeout_time = 2131428606;
        public static final int takeout_order_list_extra_type = 2131428759;
        public static final int takeout_store_fragment_type = 2131428762;
        public static final int takeout_store_order_delivery_mode = 2131428763;
        public static final int takeout_store_order_from_pay_to_detail = 2131428764;
        public static final int takeout_store_order_history_extra_shopid = 2131428765;
        public static final int profile_item_click_login = 2131428652;
        public static final int profile_item_contact = 2131428653;
        public static final int profile_item_my_attention = 2131428656;
        public static final int ordermenu_detail_bottom_appraise = 2131428608;
        public static final int ordermenu_detail_bottom_order = 2131428609;
        public static final int ordermenu_detail_buttom_cancel_order = 2131428610;
        public static final int profile_item_dhq = 2131428654;
        public static final int profile_item_hongbao = 2131428655;
        public static final int store_dish_my_order_extra_id = 2131428740;

        public static final int kakalib_bar_qr_code_index = 2131428484;
        public static final int kakalib_bar_qr_code_store = 2131428485;
        public static final int jk_no_doctor_visit_tip = 2131428463;
        public static final int jk_tip = 2131428482;
        public static final int setting_cancel = 2131428722;
        public static final int setting_save = 2131428724;

        public static final int scanresult_hinttext = 2131428701;
        public static final int sliding_head_height = 2131428729;
        public static final int search_add_store = 2131428708;

        public static final int phone_top_error = 2131428639;

        public static final int phone_error = 2131428637;
        public static final int phone_empty = 2131428636;

        public static final int network_error_title = 2131428557;
        public static final int near_network_error_title = 2131428546;
        public static final int near_network_error_check_hint = 2131428545;

        public static final int network_error_check_hint = 2131428553;

        public static final int title_hongbao_detail = 2131428826;
        public static final int profile_item_quan = 2131428657;
        public static final int profile_item_quan_more = 2131428658;
        public static final int profile_item_recommend = 2131428659;
        public static final int profile_item_server_phone = 2131428660;

        public static final int pay_extra_url = 2131428616;
        public static final int modify_error = 2131428539;

        public static final int search_classification = 2131428709;

        public static final int tc_yuan=2131428822;
        public static final int uik_icon_1212 =2131428840;
        public static final int uik_icon_38 =2131428841;

        public static final int uik_icon_activity =2131428842;

        public static final int uik_icon_add =2131428843;
        public static final int uik_icon_address_book =2131428844;
        public static final int uik_icon_album =2131428845;
        public static final int uik_icon_appreciate =2131428846;

        public static final int uik_icon_appreciated_fill =2131428847;
        public static final int uik_icon_apps =2131428848;
        public static final int uik_icon_attention =2131428849;

        public static final int uik_icon_attention_fill =2131428850;
        public static final int uik_icon_baby =2131428851;
        public static final int uik_icon_baby_fill =2131428852;
        public static final int uik_icon_back =2131428853;
        public static final int uik_icon_bad =2131428854;
        public static final int uik_icon_bar_code =2131428855;
        public static final int uik_icon_big =2131428856;
        public static final int uik_icon_brand =2131428857;
        public static final int uik_icon_brand_fill =2131428858;

        public static final int uik_icon_camera =2131428859;
        public static final int uik_icon_camera_add =2131428860;
        public static final int uik_icon_camera_fill =2131428861;
        public static final int uik_icon_camera_rotate =2131428862;
        public static final int uik_icon_cart =2131428863;
        public static final int uik_icon_cart_fill =2131428864;
        public static final int uik_icon_cascades =2131428865;
        public static final int uik_icon_choiceness =2131428867;
        public static final int uik_icon_choiceness_fill =2131428868;
        public static final int uik_icon_close =2131428869;
        public static final int uik_icon_clothes =2131428870;
        public static final int uik_icon_clothes_fill =2131428871;
        public static final int uik_icon_comment =2131428872;
        public static final int uik_icon_comment_fill =2131428873;

        public static final int uik_icon_countdown =2131428875;
        public static final int uik_icon_countdown_fill =2131428876;
        public static final int uik_icon_creative =2131428877;
        public static final int uik_icon_creative_fill =2131428878;
        public static final int uik_icon_delete =2131428879;
        public static final int uik_icon_delete_fill =2131428880;
        public static final int uik_icon_deliver =2131428881;
        public static final int uik_icon_discover =2131428882;
        public static final int uik_icon_discover_fill =2131428883;
        public static final int uik_icon_down =2131428884;

        public static final int uik_icon_edit =2131428885;
        public static final int uik_icon_emoji =2131428886;
        public static final int uik_icon_evaluate =2131428887;
        public static final int uik_icon_explore =2131428888;

        public static final int uik_icon_explore_fill =2131428889;
        public static final int uik_icon_favor =2131428890;
        public static final int uik_icon_favor_fill =2131428891;
        public static final int uik_icon_female =2131428892;
        public static final int uik_icon_file =2131428893;
        public static final int uik_icon_filter =2131428894;
        public static final int uik_icon_flash_light_close =2131428895;
        public static final int uik_icon_flash_light_open =2131428896;

        public static final int uik_icon_focus =2131428897;
        public static final int uik_icon_fold =2131428898;

        public static final int uik_icon_footprint =2131428899;
        public static final int uik_icon_form =2131428900;
        public static final int uik_icon_friend =2131428901;
        public static final int uik_icon_friend_add =2131428902;
        public static final int uik_icon_friend_add_fill =2131428903;
        public static final int uik_icon_friend_famous =2131428904;
        public static final int uik_icon_friend_favor =2131428905;
        public static final int uik_icon_friend_fill =2131428906;
        public static final int uik_icon_game =2131428907;
        public static final int uik_icon_goods =2131428908;
        public static final int uik_icon_home =2131428909;
        public static final int uik_icon_home_fill =2131428910;
        public static final int uik_icon_info =2131428911;
        public static final int uik_icon_info_fill =2131428912;
        public static final int uik_icon_keyboard =2131428913;
        public static final int uik_icon_light =2131428914;
        public static final int uik_icon_light_auto =2131428915;
        public static final int uik_icon_light_fill =2131428916;
        public static final int uik_icon_light_forbid =2131428917;
        public static final int uik_icon_like =2131428918;
        public static final int uik_icon_like_fill =2131428919;
        public static final int uik_icon_link =2131428920;
        public static final int uik_icon_list =2131428921;
        public static final int uik_icon_loading =2131428922;

        public static final int uik_icon_location = 2131428923;
        public static final int uik_icon_location_fill =2131428924;
        public static final int uik_icon_lock =2131428925;
        public static final int uik_icon_male =2131428926;
        public static final int uik_icon_message =2131428927;
        public static final int uik_icon_mobile =2131428928;
        public static final int uik_icon_mobile_fill = 2131428929;
        public static final int uik_icon_mobile_taobao =2131428930;
        public static final int uik_icon_more =2131428931;
        public static final int uik_icon_my =2131428932;
        public static final int uik_icon_my_fill =2131428933;
        public static final int uik_icon_new =2131428934;
        public static final int uik_icon_new_fill = 2131428935;
        public static final int uik_icon_notice =2131428936;

        public static final int uik_icon_notice_fill =2131428937;
        public static final int uik_icon_notification =2131428938;
        public static final int uik_icon_notification_fill =2131428939;
        public static final int uik_icon_notification_forbid_fill =2131428940;
        public static final int uik_icon_order =2131428941;

        public static final int uik_icon_paint =2131428942;
        public static final int uik_icon_paint_fill =2131428943;
        public static final int uik_icon_pay  =2131428944;
        public static final int uik_icon_people =2131428945;
        public static final int uik_icon_people_fill =2131428946;
        public static final int uik_icon_phone =2131428947;
        public static final int uik_icon_pic =2131428948;
        public static final int uik_icon_pic_fill =2131428949;
        public static final int uik_icon_present =2131428950;
        public static final int uik_icon_profile =2131428951;
        public static final int uik_icon_pull_down =2131428952;

        public static final int uik_icon_pull_left =2131428953;
        public static final int uik_icon_pull_right =2131428954;
        public static final int uik_icon_pull_up =2131428955;
        public static final int uik_icon_qiang =2131428956;
        public static final int uik_icon_qr_code =2131428957;
        public static final int uik_icon_question =2131428958;
        public static final int uik_icon_question_fill =2131428959;
        public static final int uik_icon_rank =2131428960;
        public static final int uik_icon_rank_fill =2131428961;
        public static final int uik_icon_recharge =2131428962;
        public static final int uik_icon_recharge_fill =2131428963;
        public static final int uik_icon_redpacket =2131428964;
        public static final int uik_icon_refresh =2131428965;
        public static final int uik_icon_refund =2131428966;
        public static final int uik_icon_remind =2131428967;
        public static final int uik_icon_repair =2131428968;
        public static final int uik_icon_repair_fill =2131428969;
        public static final int uik_icon_repeal =2131428970;
        public static final int uik_icon_reward =2131428971;
        public static final int uik_icon_reward_fill =2131428972;
        public static final int uik_icon_right =2131428973;
        public static final int uik_icon_round =2131428974;
        public static final int uik_icon_round_add =2131428975;
        public static final int uik_icon_round_add_fill =2131428976;
        public static final int uik_icon_round_check =2131428977;
        public static final int uik_icon_round_check_fill =2131428978;
        public static final int uik_icon_round_close =2131428979;
        public static final int uik_icon_round_close_fill =2131428980;
        public static final int uik_icon_round_right =2131428981;
        public static final int uik_icon_round_right_fill =2131428982;
        public static final int uik_icon_same =2131428983;
        public static final int uik_icon_same_fill =2131428984;
        public static final int uik_icon_scan =2131428985;
        public static final int uik_icon_search =2131428986;

        public static final int str_save_file_failed;
        public static final int str_save_no_external_storage;
        public static final int str_save_not_download;

        public static final int uik_icon_copy = 2131428874;
        public static final int uik_icon_check = 2131428866;
        public static final int shoptitle = 2131428726;

        public static final int jk_network_error = 2131428461;

        public static final int sure_del_search = 2131428755;

        public static final int jk_conplex = 2131428438;
        public static final int jk_default = 2131428439;
        public static final int jk_detail_old_price = 2131428440;
        public static final int jk_detail_send_cost = 2131428441;
        public static final int jk_dialog_no_save = 2131428442;
        public static final int jk_dialog_save = 2131428443;
        public static final int jk_dm_back = 2131428444;
        public static final int jk_fd_child_add = 2131428445;
        public static final int jk_if_back = 2131428446;
        public static final int jk_if_cert = 2131428447;
        public static final int jk_if_cert_fill = 2131428448;
        public static final int jk_if_close = 2131428449;
        public static final int jk_if_my_orders = 2131428450;
        public static final int jk_if_question = 2131428451;
        public static final int jk_if_store_cat = 2131428452;
        public static final int jk_if_store_tel = 2131428453;
        public static final int jk_im_no_data = 2131428454;
        public static final int jk_location = 2131428455;
        public static final int jk_location_blank = 2131428456;
        public static final int jk_location_fill = 2131428457;
        public static final int jk_mobile_consultation_online = 2131428458;
        public static final int jk_moblie_record = 2131428459;
        public static final int jk_msg_enter = 2131428460;
        public static final int jk_no_data_tip = 2131428462;
        public static final int jk_phone_calling = 2131428464;
        public static final int jk_phone_name = 2131428465;
        public static final int jk_phone_num = 2131428466;
        public static final int jk_right_arrow = 2131428467;
        public static final int jk_scan = 2131428469;
        public static final int jk_search = 2131428470;
        public static final int jk_store_classfify = 2131428471;
        public static final int jk_store_price = 2131428472;
        public static final int jk_tab_cart = 2131428474;
        public static final int jk_tab_cart_fill = 2131428475;
        public static final int jk_tab_home = 2131428476;
        public static final int jk_tab_home_fill = 2131428477;
        public static final int jk_tab_mine = 2131428478;
        public static final int jk_tab_mine_fill = 2131428479;
        public static final int jk_tab_store = 2131428480;
        public static final int jk_tab_store_home = 2131428481;
        public static final int jk_tip_callphone = 2131428483;
        public static final int locate_error_hint = 2131428491;
        public static final int locate_error_title = 2131428492;
        public static final int locate_iknow_hint = 2131428493;
        public static final int locate_nodaddress_tips = 2131428494;
        public static final int locate_readdress_tips = 2131428495;
        public static final int marriage = 2131428502;
        public static final int msg_tap_to_continue = 2131428542;
        public static final int nation = 2131428544;
        public static final int near_selectpoint = 2131428547;
        public static final int nearby_shop_list_image_hint = 2131428548;
        public static final int net_error_tip = 2131428549;
        public static final int net_error_title = 2131428550;
        public static final int net_no_use = 2131428551;
        public static final int network_try_title = 2131428559;
        public static final int no_data_title = 2131428565;
        public static final int no_empity_title = 2131428566;
        public static final int nocoupon_error_title = 2131428570;
        public static final int o2o_empty_error_tip = 2131428584;
        public static final int o2o_empty_error_title = 2131428585;
        public static final int order_cancel_success = 2131428587;
        public static final int order_detail_paysuccess = 2131428592;
        public static final int order_detail_status = 2131428593;
        public static final int order_detail_youhui = 2131428607;
        public static final int patient_info_no_data = 2131428613;
        public static final int pay_method = 2131428617;
        public static final int pay_wait = 2131428619;
        public static final int people_health_arch_id = 2131428620;
        public static final int personal_tel = 2131428633;
        public static final int phone = 2131428634;
        public static final int phone_modify = 2131428638;
        public static final int preview_url = 2131428650;
        public static final int product_detail_extra_ecoupon_detail = 2131428651;
        public static final int profile_server_phone = 2131428661;
        public static final int query_more_store_extra_auctionid = 2131428664;
        public static final int query_store_ecoupon_extra_auctionid = 2131428665;
        public static final int query_store_ecoupon_extra_storeid = 2131428666;
        public static final int query_store_ecoupon_extra_storename = 2131428667;
        public static final int recommend_extra_title = 2131428668;
        public static final int region_code = 2131428670;
        public static final int reload_title = 2131428672;
        public static final int reserve_money_pre = 2131428675;
        public static final int reserve_promotion_money = 2131428676;
        public static final int save_address_pref = 2131428679;
        public static final int save_city_posx = 2131428680;
        public static final int save_city_posy = 2131428681;
        public static final int save_city_pref = 2131428682;
        public static final int save_cityid_keyname = 2131428683;
        public static final int save_cityname_keyname = 2131428684;
        public static final int save_cityname_manual = 2131428685;
        public static final int save_dian_shop_cart = 2131428686;
        public static final int save_environment_pref = 2131428687;
        public static final int save_firstrun_keyname = 2131428688;
        public static final int save_firstrun_pref = 2131428689;
        public static final int save_last_delivery_address = 2131428690;
        public static final int save_last_delivery_phone_list = 2131428691;
        public static final int save_location_keyname = 2131428692;
        public static final int save_o2o_shop_cart = 2131428693;
        public static final int save_o2o_shopcart_pref = 2131428694;
        public static final int save_pic = 2131428695;
        public static final int save_resource_info_keyname = 2131428696;
        public static final int save_user_pref = 2131428698;
        public static final int savedecoupon_storage_name = 2131428699;
        public static final int score_bucuo = 2131428702;
        public static final int score_haixing = 2131428703;
        public static final int score_hencha = 2131428704;
        public static final int score_nuzan = 2131428705;
        public static final int score_yiban = 2131428706;
        public static final int search_active_end = 2131428707;
        public static final int search_drug_hint = 2131428712;
        public static final int search_no_data = 2131428714;
        public static final int search_plus_hint = 2131428715;
        public static final int seed_success = 2131428716;
        public static final int seek_pills = 2131428717;
        public static final int send_to = 2131428720;
        public static final int shop_id_error = 2131428725;
        public static final int show_history_title = 2131428727;
        public static final int show_my_order_detail = 2131428728;
        public static final int soldout_error_title = 2131428732;
        public static final int sp_key_intro_has_shown = 2131428733;
        public static final int store_dish_type = 2131428741;
        public static final int store_info_extra_address = 2131428742;
        public static final int store_info_extra_area = 2131428743;
        public static final int store_info_extra_id = 2131428744;
        public static final int store_info_extra_latitude = 2131428745;
        public static final int store_info_extra_longitude = 2131428746;
        public static final int store_info_extra_name = 2131428747;
        public static final int store_serve_type = 2131428749;
        public static final int taste = 2131428769;
        public static final int tc_core_img = 2131428770;
        public static final int tc_dialog_goto_url = 2131428771;
        public static final int tc_loading_default_text = 2131428772;
        public static final int tc_my_load_failed;
        public static final int tc_my_loading;
        public static final int tc_my_outofdate_time = 2131428775;
        public static final int tc_my_use_time = 2131428776;
        public static final int tc_no_order_detail = 2131428777;
        public static final int tc_not_content = 2131428778;
        public static final int tc_order_title = 2131428779;
        public static final int tc_other_shop = 2131428780;
        public static final int tc_quan_all = 2131428781;
        public static final int tc_quan_code = 2131428782;
        public static final int tc_quan_consume_cash_voucher_success = 2131428783;
        public static final int tc_quan_convert_fail = 2131428784;
        public static final int tc_quan_convert_menu = 2131428785;
        public static final int tc_quan_convert_success = 2131428786;
        public static final int tc_quan_copies = 2131428787;
        public static final int tc_quan_doUser = 2131428788;
        public static final int tc_quan_doconvert = 2131428789;
        public static final int tc_quan_get_way = 2131428790;
        public static final int tc_quan_list_convert_quan = 2131428791;
        public static final int tc_quan_list_takeout_quan = 2131428792;
        public static final int tc_quan_no_support_store = 2131428793;
        public static final int tc_quan_not_use = 2131428794;
        public static final int tc_quan_not_used = 2131428795;
        public static final int tc_quan_price = 2131428796;
        public static final int tc_quan_refundDesc = 2131428797;
        public static final int tc_quan_refund_fail = 2131428798;
        public static final int tc_quan_refund_success = 2131428799;
        public static final int tc_quan_refunding = 2131428800;
        public static final int tc_quan_refundscale = 2131428801;
        public static final int tc_quan_remark = 2131428802;
        public static final int tc_quan_sell_total = 2131428803;
        public static final int tc_quan_server_seller = 2131428804;
        public static final int tc_quan_should_know = 2131428805;
        public static final int tc_quan_status = 2131428806;
        public static final int tc_quan_type = 2131428807;
        public static final int tc_quan_use = 2131428808;
        public static final int tc_quan_use_condition = 2131428809;
        public static final int tc_quan_use_hint = 2131428810;
        public static final int tc_quan_valid = 2131428811;
        public static final int tc_scratch_thanks = 2131428812;
        public static final int tc_search_empty = 2131428813;
        public static final int tc_select_sortnear = 2131428814;
        public static final int tc_shop_count = 2131428815;
        public static final int tc_shop_feedback = 2131428816;
        public static final int tc_shop_img_description = 2131428817;
        public static final int tc_shop_quan_free = 2131428818;
        public static final int tc_shop_sub_layout = 2131428819;
        public static final int tc_shop_support = 2131428820;
        public static final int tc_wm_quan_usedialog_nostock = 2131428821;
        public static final int title_activity_main = 2131428825;
        public static final int tm_str_response_parse_err_form_network = 2131428829;
        public static final int toast_message_network_error = 2131428836;
        public static final int trivial_description = 2131428837;

        public static final int uik_refresh_arrow = 2131429029;

        public static final int uik_progressText = 2131429028;

        public static final int uik_see_origin = 2131429035;

        public static final int uik_save_image_fail = 2131429031;

        public static final int uik_save_image_fail_get = 2131429033;

        public static final int uik_save_image_success = 2131429034;

        public static final int uik_save_image_fail_full = 2131429032;

        public static final int uikit_search_text = 2131429036;

        public static final int uik_icon_time_fill = 2131429008;

        public static final int uik_icon_time = 2131429007;

        public static final int uik_icon_tao = 2131429004;

        public static final int uik_icon_taxi = 2131429005;

        public static final int uik_icon_tmall = 2131429009;

        public static final int uik_icon_ticket = 2131429006;

        public static final int uik_icon_sort = 2131428998;

        public static final int uik_icon_upstage_fill = 2131429014;

        public static final int uik_icon_top = 2131429010;

        public static final int uik_icon_tag_fill = 2131429003;

        public static final int uik_icon_tag = 2131429002;

        public static final int uik_icon_upstage = 2131429013;

        public static final int yidiegu_app_name = 2131429066;

        public static final int weight = 2131429063;

        public static final int vi_code_error = 2131429060;

        public static final int vi_hospital = 2131429061;

        public static final int verification_code = 2131429057;

        public static final int verification_code_empty = 2131429058;

        public static final int verification_code_error = 2131429059;

        public static final int user_name = 2131429053;

        public static final int user_name_chinese = 2131429054;

        public static final int user_name_empty = 2131429055;

        public static final int user_name_limit = 2131429056;

        public static final int update_storage_name = 2131429047;

        public static final int uik_save_image = 2131429030;

        public static final int uik_icon_wifi = 2131429026;

        public static final int uik_icon_weibo = 2131429025;

        public static final int uik_icon_warn_fill = 2131429022;

        public static final int uik_icon_wang_fill = 2131429020;

        public static final int uik_icon_warn = 2131429021;

        public static final int uik_icon_we_fill = 2131429024;

        public static final int uik_icon_wang = 2131429019;

        public static final int uik_icon_we = 2131429023;

        public static final int uik_icon_voice_fill = 2131429018;

        public static final int uik_icon_voice = 2131429017;

        public static final int uik_icon_vip_card = 2131429016;

        public static final int uik_icon_vip = 2131429015;

        public static final int uik_icon_unlock = 2131429012;

        public static final int uik_icon_unfold = 2131429011;

        public static final int uik_icon_square_check_fill = 2131429001;

        public static final int uik_icon_square_check = 2131429000;

        public static final int uik_icon_square = 2131428999;

        public static final int uik_icon_similar = 2131428997;

        public static final int uik_icon_settings = 2131428993;

        public static final int uik_icon_service_fill = 2131428992;

        public static final int uik_icon_service = 2131428991;

        public static final int uik_icon_send = 2131428990;

        public static final int uik_icon_share = 2131428994;

        public static final int uik_icon_shop_fill = 2131428996;

        public static final int uik_icon_shop = 2131428995;

        public static final int uik_icon_selection_fill = 2131428989;

        public static final int uik_icon_search_list = 2131428987;

        public static final int uik_image_load_error = 2131429027;

        public static final int uik_icon_selection = 2131428988;

        public static final int jk_chart_example;

        public static final int jk_babyinfo_unselected;

        public static final int jk_babyinfo_selected;

        public static final int fd_doctornum;

        static {
            selvodor_dr_if_babyinfo_selected = 2131427449;
            selvodor_dr_if_babyinfo_unselected = 2131427450;
            fd_doctornum = 2131428231;
            jk_babyinfo_selected = 2131428431;
            jk_babyinfo_unselected = 2131428432;
            jk_chart_example = 2131428436;
            str_save_file_failed = 2131428750;
            str_save_no_external_storage = 2131428751;
            str_save_not_download = 2131428752;
            str_save_path = 2131428753;
            str_save_success = 2131428754;
            tc_my_load_failed = 2131428773;
            tc_my_loading = 2131428774;
        }
    }

    public static final class layout {
        public static int time_picker_dialog = 0x7f034c00;
        public static int common_edittext_left_tag_layout = 0x7f032c00;
        public static final int adapter_hospital_info_item;

        public static final int adapter_select_title_item;

        public static final int adapter_textview_item;

        public static final int selvodor_address_dialog;

        public static final int selvodor_card_title_view;

        public static final int selvodor_ui_countdown_view = 2130903106;

        public static final int selvodor_ui_bottom_select_dialog;

        public static final int selvodor_ui_config_dialog;

        public static final int selvodor_ui_config_dialog_item;

        public static final int selvodor_ui_line_divider = 2130903107;

        public static final int selvodor_ui_line_vertical_divider = 2130903108;

        public static final int selvodor_ui_select_item;

        public static final int selvodor_ui_select_popup_window;

        public static final int selvodor_ui_select_view;

        public static final int btn_icon_radio;

        public static final int common_edittext_layout;

        public static final int ddt_comment_time_choose_dialog = 2130903135;

        public static final int ddt_order_nologin_error_page = 2130903145;

        public static final int ddt_search_actionbar = 2130903148;

        public static final int ddt_slide_tab_custom_title = 2130903149;

        public static final int fd_no_data_error_page = 2130903159;

        public static final int jk_actionbar_edit_save = 2130903169;

        public static final int jk_actionbar_more = 2130903170;

        public static final int jk_loading_view;

        public static final int jk_pull_to_refresh_header = 2130903181;

        public static final int jk_save_picture_dialog_layout;

        public static final int jk_sliding_tab_layout = 2130903183;

        public static final int jk_ui_expandabale_textview;

        public static final int jk_view_common_image;

        public static final int jk_view_del_edit;

        public static final int numberpicker_dialog_layout;

        public static final int pull_to_refresh_header_img = 2130903202;

        public static final int pull_to_refresh_header_vertical = 2130903203;

        public static final int select_view = 2130903209;

        public static final int string_view;

        public static final int tm_loading_view = 2130903226;

        public static final int tm_mui_view_getmore_footer = 2130903227;

        public static final int tm_widget_toast_base = 2130903228;

        public static final int uik_banner = 2130903230;

        public static final int uik_choice_divider = 2130903231;

        public static final int uik_circular_progress = 2130903232;

        public static final int uik_edit_multiple_choice = 2130903233;

        public static final int uik_error = 2130903234;

        public static final int uik_error_button = 2130903235;

        public static final int uik_filter_tab = 2130903236;

        public static final int uik_fragment_filter = 2130903237;

        public static final int uik_grid_base_item = 2130903238;

        public static final int uik_image_save_choice = 2130903239;

        public static final int uik_image_save_dialog = 2130903240;

        public static final int uik_imageviewer_dialog = 2130903241;

        public static final int uik_list_base_item = 2130903242;

        public static final int uik_listitem_filter_child = 2130903243;

        public static final int uik_listitem_filter_group = 2130903244;

        public static final int uik_newbie_hint_fragment = 2130903245;

        public static final int uik_zoom_image = 2130903246;

        public static final int uik_zoom_page_item = 2130903247;

        public static final int uikit_search_view = 2130903248;

        public static final int vi_notification = 2130903253;

        public static final int selvodor_action_bar_green_new = 2130903071;

        public static final int selvodor_action_bar_white_new = 2130903073;

        public static final int ddt_head_search_show_history_item;

        public static final int item_doctor_tag;

        public static final int jk_activity_gallery;

        public static final int ddt_banner_view;

        public static final int fd_comment_area_choose_dialog;

        public static final int fd_comment_time_choose_dialog;

        public static final int select_hospital_lever;

        public static final int select_hospital_view;

        public static final int select_title_view;

        public static final int ddt_app_progress_dialog;

        public static final int popwindow_select_area;

        static {
            adapter_hospital_info_item = 2130903065;
            adapter_select_title_item = 2130903066;
            adapter_textview_item = 2130903067;
            selvodor_address_dialog = 2130903078;
            selvodor_card_title_view = 2130903083;
            selvodor_ui_bottom_select_dialog = 2130903103;
            selvodor_ui_config_dialog = 2130903104;
            selvodor_ui_config_dialog_item = 2130903105;
            selvodor_ui_select_item = 2130903109;
            selvodor_ui_select_popup_window = 2130903110;
            selvodor_ui_select_view = 2130903111;
            btn_icon_radio = 2130903124;
            common_edittext_layout = 2130903126;
            ddt_app_progress_dialog = 2130903132;
            ddt_banner_view = 2130903133;
            ddt_head_search_show_history_item = 2130903137;
            fd_comment_area_choose_dialog = 2130903157;
            fd_comment_time_choose_dialog = 2130903158;
            item_doctor_tag = 2130903168;
            jk_activity_gallery = 2130903171;
            jk_loading_view = 2130903179;
            jk_save_picture_dialog_layout = 2130903182;
            jk_ui_expandabale_textview = 2130903184;
            jk_view_common_image = 2130903185;
            jk_view_del_edit = 2130903186;
            numberpicker_dialog_layout = 2130903198;
            popwindow_select_area = 2130903200;
            select_hospital_lever = 2130903206;
            select_hospital_view = 2130903207;
            select_title_view = 2130903208;
            string_view = 2130903213;
        }
    }

    public static final class id {
        public static int countdown_hour1 = 0x7f0d6c00;
        public static int countdown_hour2 = 0x7f0d6c01;
        public static int countdown_minute1 = 0x7f0d6c02;
        public static int countdown_minute2 = 0x7f0d6c03;
        public static int countdown_second1 = 0x7f0d6c04;
        public static int countdown_second2 = 0x7f0d6c05;
        public static int time_picker = 0x7f0d4c00;
        public static int confirm_time = 0x7f0d4c01;
        public static int edit_left_tag_linearlayout = 0x7f0d2c00;
        public static int edit_left_tag_textview = 0x7f0d2c01;
        public static int edit_left_tag_imageview = 0x7f0d2c02;
        public static final int actionbar_title = 2131558876;

        public static final int actionbar_scan = 2131558800;

        public static final int actionbar_save = 2131558878;

        public static final int actionbar_more = 2131558879;

        public static final int actionbar_edit = 2131558877;

        public static final int actionbar_back = 2131558875;

        public static final int selvodor_card_title_view_title;

        public static final int selvodor_card_title_view_action;

        public static final int cricle = 2131558471;

        public static final int selvodor_ui_bottom_dialog_select_dialog_title;

        public static final int selvodor_ui_bottom_dialog_select_dialog_list;

        public static final int selvodor_ui_bottom_dialog_select_dialog_cancel;

        public static final int selvodor_ui_config_dialog_confirm;

        public static final int selvodor_ui_config_dialog_cancel;

        public static final int countdown_second = 2131558679;

        public static final int countdown_minute = 2131558677;

        public static final int countdown_hour = 2131558675;

        public static final int selvodor_ui_config_dialog_tip;

        public static final int selvodor_ui_config_dialog_gridview;

        public static final int selvodor_ui_config_dialog_action_divider = 2131558672;

        public static final int selvodor_ui_config_dialog_title = 2131558669;

        public static final int pullUpFromBottom = 2131558488;

        public static final int custom = 2131558490;

        public static final int pullFromStart = 2131558487;

        public static final int pullDownFromTop = 2131558485;

        public static final int pullFromEnd = 2131558486;

        public static final int error_title = 2131559044;

        public static final int error_container = 2131558957;

        public static final int error_subTitle = 2131559045;

        public static final int cancel_btn;

        public static final int toast_layout = 2131559033;

        public static final int list_getmore_foot_tv = 2131559032;

        public static final int search_icon = 2131558798;

        public static final int uik_errorButtonPos = 2131558437;

        public static final int loading_view;

        public static final int listLayout = 2131559051;

        public static final int img_desc = 2131559057;

        public static final int list_getmore_foot = 2131559030;

        public static final int uikit_edit_del_btn = 2131559068;

        public static final int jk_sliding_tab_txt = 2131558909;

        public static final int uikit_searchedit = 2131559067;

        public static final int uik_item_title = 2131558439;

        public static final int uik_item_pic = 2131558438;

        public static final int searchbar_inner = 2131559066;

        public static final int uik_circularProgress = 2131559039;

        public static final int pi_indicator;

        public static final int uik_errorButtonNag = 2131558436;

        public static final int number_picker;

        public static final int toast_icon = 2131559034;

        public static final int text;

        public static final int filter_group_text = 2131559060;

        public static final int indicator = 2131559037;

        public static final int ddt_nologin_button = 2131558661;

        public static final int loadingView_item = 2131559027;

        public static final int content_edit;

        public static final int button_del;

        public static final int backgroundLayout = 2131559050;

        public static final int searchdoor_tabs = 2131559064;

        public static final int select_title_item;

        public static final int select_hospital_list;

        public static final int childList = 2131559053;

        public static final int progress_dialog_message;

        public static final int tmall = 2131558494;

        public static final int only_for_homepage = 2131558492;

        public static final int rotate = 2131558493;

        public static final int root = 2131559059;

        public static final int vertical_divider;

        public static final int right = 2131558455;

        public static final int progressbar = 2131559062;

        public static final int none = 2131558476;

        public static final int change_suit = 2131558489;

        public static final int expandable_text;

        public static final int province_picker;

        public static final int popDismiss_view;

        public static final int expand_collapse;

        public static final int error_icon = 2131559042;

        public static final int submit_btn;

        public static final int error_text = 2131559043;

        public static final int cancel_button;

        public static final int city_picker;

        public static final int hosiptalLever_diss;

        public static final int area_picker;

        public static final int dialog_foot_relayout;

        public static final int horizontal_divider;

        public static final int middle = 2131558475;

        public static final int editTextView;

        public static final int confirm;

        public static final int right_wheel;

        public static final int image_choice = 2131559054;

        public static final int editTextNum;

        public static final int middle_wheel;

        public static final int bottom = 2131558446;

        public static final int expand_text;

        public static final int year_wheel;

        public static final int right_button;

        public static final int loadingView_cat;

        public static final int selectArea_layout;

        public static final int content_item = 2131558555;

        public static final int left_button;

        public static final int img_desc_layout = 2131559055;

        public static final int horizontal = 2131558444;

        public static final int top = 2131558456;

        public static final int hospital_km;

        public static final int hospital_name;

        public static final int stroke = 2131558443;

        public static final int page_num = 2131559056;

        public static final int left_wheel;

        public static final int rectangle = 2131558472;

        public static final int middle_button;

        public static final int hosiptal_img;

        public static final int triangle = 2131558504;

        public static final int content_tv;

        public static final int dm_more = 2131558411;

        public static final int ddt_wheel_wrap = 2131558774;

        public static final int ddt_wheel_mark = 2131558776;

        public static final int area_oneLever_lv;

        public static final int hospital_grade;

        public static final int select_title;

        public static final int hospital_address;

        public static final int img = 2131559061;

        public static final int radical = 2131558500;

        public static final int selectArea_diss;

        public static final int select_sort_layout;

        public static final int select_title_layout;

        public static final int select_layout;

        public static final int select_title_iv;

        public static final int hosiptal_lever_view;

        public static final int filter_child_text = 2131559058;

        public static final int area_twoLever_lv;

        public static final int select_area_iv;

        public static final int tm_activity_gallery_tv;

        public static final int fd_title = 2131558580;

        public static final int radio_layout = 2131558740;

        public static final int no_data_title = 2131558833;

        public static final int select_iv;

        public static final int doctor_tag_name;

        public static final int tm_option_save_pic;

        public static final int tm_option_cancel;

        public static final int close = 2131558772;

        public static final int both = 2131558482;

        public static final int network_error_icon = 2131558659;

        public static final int ddt_wheel_time_list = 2131558777;

        public static final int clip_horizontal = 2131558450;

        public static final int ddt_head_search_show_history_item_text;

        public static final int right_view = 2131558583;

        public static final int right_btn = 2131558581;

        public static final int scrollview = 2131558430;

        public static final int ddt_tab_title = 2131558802;

        public static final int clip_vertical = 2131558451;

        public static final int day_wheel;

        public static final int title_bar_layout = 2131558578;

        public static final int center_horizontal = 2131558448;

        public static final int left_back_view = 2131558797;

        public static final int sep_line = 2131558775;

        public static final int disabled = 2131558483;

        public static final int center_vertical = 2131558449;

        public static final int fill_horizontal = 2131558452;

        public static final int hosiptal_lever_lv;

        public static final int lazy = 2131558499;

        public static final int fd_middle_title = 2131558584;

        public static final int toast_msg = 2131559036;

        public static final int fast = 2131558497;

        public static final int fill = 2131558441;

        public static final int flip = 2131558491;

        public static final int smart = 2131558501;

        public static final int ddt_confirm = 2131558778;

        public static final int doctor_number;

        public static final int left = 2131558454;

        public static final int error_button = 2131559046;

        public static final int underline = 2131558505;

        public static final int wheel_wrap = 2131558825;

        public static final int fill_vertical = 2131558453;

        public static final int error_view = 2131559063;

        public static final int center = 2131558447;

        public static final int tabLabel = 2131559047;

        public static final int slide_title_layout = 2131558801;

        public static final int iconfont_toast_icon = 2131559035;

        public static final int select_area;

        public static final int select_area_layout;

        public static final int tabArrow = 2131559048;

        public static final int slow = 2131558498;

        public static final int uikit_searchbtn = 2131559070;

        public static final int content_layout;

        public static final int uik_progressText = 2131559040;

        public static final int divider = 2131559038;

        public static final int month_wheel;

        public static final int pull_to_refresh_image = 2131558939;

        public static final int left_back = 2131558579;

        public static final int select_line;

        public static final int ddt_unrate_new = 2131558803;

        public static final int big_gallery;

        public static final int checked = 2131559041;

        public static final int confirm_area;

        public static final int core_head_show_search_text = 2131558799;

        public static final int countdown_divider_1 = 2131558676;

        public static final int countdown_divider_2 = 2131558678;

        public static final int ddt_nologin_text = 2131558660;

        public static final int drug_img_wrap = 2131558553;

        public static final int fill_and_stroke = 2131558442;

        public static final int groupList = 2131559052;

        public static final int list_getmore_parent = 2131559029;

        public static final int list_getmore_progress = 2131559031;

        public static final int loadingView_cat_with_bg = 2131559028;

        public static final int loadingView_heart_progress = 2131558902;

        public static final int manualOnly = 2131558484;

        public static final int radio;

        public static final int right_txt = 2131558582;

        public static final int round = 2131558502;

        public static final int roundCornerRect = 2131558503;

        public static final int select_sort;

        public static final int select_sort_iv;

        public static final int tabLayout = 2131559049;

        public static final int title;

        public static final int tm_change_suit_pull_to_refresh_image = 2131558905;

        public static final int tm_change_suit_pull_to_refresh_text = 2131558906;

        public static final int tm_common_image;

        public static final int uikit_searchbar = 2131559065;

        public static final int uikit_searchbtn_container = 2131559069;

        public static final int vertical = 2131558445;

        public static final int vi_notification_icon = 2131559078;

        public static final int vi_notification_tv = 2131559079;

        public static final int viewpager = 2131558980;

        public static final int vp_photos;

        static {
            selvodor_card_title_view_action = 2131558604;
            selvodor_card_title_view_title = 2131558603;
            selvodor_ui_bottom_dialog_select_dialog_cancel = 2131558668;
            selvodor_ui_bottom_dialog_select_dialog_list = 2131558667;
            selvodor_ui_bottom_dialog_select_dialog_title = 2131558666;
            selvodor_ui_config_dialog_cancel = 2131558673;
            selvodor_ui_config_dialog_confirm = 2131558674;
            selvodor_ui_config_dialog_gridview = 2131558671;
            selvodor_ui_config_dialog_tip = 2131558670;
            area_oneLever_lv = 2131558684;
            area_picker = 2131558592;
            area_twoLever_lv = 2131558936;
            big_gallery = 2131558880;
            button_del = 2131558912;
            cancel_btn = 2131558593;
            cancel_button = 2131558405;
            city_picker = 2131558591;
            confirm = 2131558829;
            confirm_area = 2131558824;
            content_edit = 2131558913;
            content_layout = 2131558562;
            content_tv = 2131558563;
            day_wheel = 2131558832;
            ddt_head_search_show_history_item_text = 2131558784;
            dialog_foot_relayout = 2131558823;
            doctor_number = 2131558558;
            doctor_tag_name = 2131558874;
            editTextNum = 2131558744;
            editTextView = 2131558743;
            expand_collapse = 2131558415;
            expand_text = 2131558416;
            expandable_text = 2131558417;
            horizontal_divider = 2131558682;
            hosiptalLever_diss = 2131558948;
            hosiptal_img = 2131558554;
            hosiptal_lever_lv = 2131558947;
            hosiptal_lever_view = 2131558949;
            hospital_address = 2131558559;
            hospital_grade = 2131558557;
            hospital_km = 2131558560;
            hospital_name = 2131558556;
            left_button = 2131558421;
            left_wheel = 2131558826;
            loadingView_cat = 2131558903;
            loading_view = 2131558911;
            middle_button = 2131558422;
            middle_wheel = 2131558827;
            month_wheel = 2131558831;
            number_picker = 2131558934;
            pi_indicator = 2131558770;
            popDismiss_view = 2131558685;
            progress_dialog_message = 2131558768;
            province_picker = 2131558590;
            radio = 2131558539;
            right_button = 2131558428;
            right_wheel = 2131558828;
            selectArea_diss = 2131558937;
            selectArea_layout = 2131558683;
            select_area = 2131558951;
            select_area_iv = 2131558952;
            select_area_layout = 2131558950;
            select_hospital_list = 2131558956;
            select_iv = 2131558681;
            select_layout = 2131558686;
            select_line = 2131558688;
            select_sort = 2131558954;
            select_sort_iv = 2131558955;
            select_sort_layout = 2131558953;
            select_title = 2131558687;
            select_title_item = 2131558561;
            select_title_iv = 2131558959;
            select_title_layout = 2131558958;
            submit_btn = 2131558594;
            text = 2131558512;
            title = 2131558535;
            tm_activity_gallery_tv = 2131558881;
            tm_common_image = 2131558910;
            tm_option_cancel = 2131558908;
            tm_option_save_pic = 2131558907;
            vertical_divider = 2131558680;
            vp_photos = 2131558769;
            year_wheel = 2131558830;
        }
    }

    public static final class integer {
        public static final int default_underline_indicator_fade_length = 2131296261;

        public static final int default_title_indicator_line_position = 2131296259;

        public static final int default_underline_indicator_fade_delay = 2131296260;

        public static final int default_title_indicator_footer_indicator_style = 2131296258;

        public static final int default_circle_indicator_orientation;

        static {
            default_circle_indicator_orientation = 2131296257;
        }
    }

    public static final class raw {
        public static final int tm_cat_svg = 2131099651;
    }

    public static final class drawable {
        public static final int actionbar_bg=0x7f02005b;
        public static final int selvodor_btn_gray=0x7f020061;
        public static final int selvodor_btn_green=0x7f020062;
        public static final int selvodor_btn_green_bg=0x7f020063;
        public static final int selvodor_btn_green_r=0x7f020064;
        public static final int selvodor_btn_green_text=0x7f020065;
        public static final int selvodor_btn_org=0x7f020066;
        public static final int selvodor_btn_org_r=0x7f020067;
        public static final int selvodor_btn_selector_effffd=0x7f020068;
        public static final int selvodor_btn_selector_ffffff=0x7f020069;
        public static final int selvodor_btn_white=0x7f02006a;
        public static final int selvodor_default_image=0x7f02006e;
        public static final int selvodor_default_no_bg;
        public static final int selvodor_divider_bg=0x7f020070;
        public static final int selvodor_doctor_checkbox_checked=0x7f020071;
        public static final int selvodor_doctor_checkbox_unchecked=0x7f020072;
        public static final int selvodor_doctor_tag_bg_img=0x7f020073;
        public static final int selvodor_gif_stop_icon;
        public static final int selvodor_home_fd_phone=0x7f020076;
        public static final int selvodor_icon_bg_climate=0x7f020077;
        public static final int selvodor_icon_bg_dark=0x7f020078;
        public static final int selvodor_icon_bg_diabete=0x7f020079;
        public static final int selvodor_icon_bg_familydoc=0x7f02007a;
        public static final int selvodor_icon_bg_medmanage=0x7f02007b;
        public static final int selvodor_icon_bg_vaccine=0x7f02007c;
        public static final int selvodor_icon_bg_white=0x7f02007d;
        public static final int selvodor_index_banner;
        public static final int selvodor_layout_blue=0x7f020087;
        public static final int selvodor_order_button_second=0x7f020089;
        public static final int selvodor_round_blue=0x7f02008b;
        public static final int selvodor_round_gray_bg=0x7f02008c;
        public static final int selvodor_select_checkbox=0x7f02008d;
        public static final int selvodor_service_chinese_care_bg=0x7f02008e;
        public static final int selvodor_service_diabetes_manage_bg=0x7f02008f;
        public static final int selvodor_service_fd_bg=0x7f020090;
        public static final int selvodor_service_unfinished_service_bg=0x7f020091;
        public static final int selvodor_srch_green_bg=0x7f020092;
        public static final int selvodor_srch_green_white_bg=0x7f020093;
        public static final int selvodor_tab_bg_default=0x7f02031d;
        public static final int selvodor_tab_bg_pressed=0x7f02031e;
        public static final int selvodor_tab_selector=0x7f020094;
        public static final int selvodor_tab_text_default=0x7f02031f;
        public static final int selvodor_tab_text_pressed=0x7f020320;
        public static final int selvodor_txt_white=0x7f020096;
        public static final int selvodor_ui_border_button_disable=0x7f020097;
        public static final int selvodor_ui_border_button_pressed=0x7f020098;
        public static final int selvodor_ui_border_button_selected=0x7f020099;
        public static final int selvodor_ui_border_button_selector=0x7f02009a;
        public static final int selvodor_ui_border_button_unpressed=0x7f02009b;
        public static final int selvodor_ui_border_button_unselected=0x7f02009c;
        public static final int selvodor_ui_card_title_bg=0x7f02009d;
        public static final int selvodor_ui_green_border_light_green_fill_selector=0x7f02009e;
        public static final int selvodor_ui_grey_fill_button_selector=0x7f02009f;
        public static final int selvodor_ui_ic_arrow_down=0x7f0200a0;
        public static final int selvodor_ui_ic_arrow_down_gray;
        public static final int selvodor_ui_ic_arrow_up=0x7f0200a2;
        public static final int selvodor_ui_ic_arrow_up_green;
        public static final int selvodor_ui_middle_fill_button_selector=0x7f0200a4;
        public static final int selvodor_ui_normal_green_border=0x7f0200a5;
        public static final int selvodor_ui_normal_green_border_selected=0x7f0200a6;
        public static final int selvodor_ui_normal_green_border_selector=0x7f0200a7;
        public static final int selvodor_ui_normal_orange_border=0x7f0200a8;
        public static final int selvodor_ui_normal_orange_border_selected=0x7f0200a9;
        public static final int selvodor_ui_normal_orange_border_selector=0x7f0200aa;
        public static final int selvodor_ui_round_dialog_bg=0x7f0200ab;
        public static final int selvodor_ui_select_selector=0x7f0200ac;
        public static final int selvodor_ui_selected=0x7f0200ad;
        public static final int selvodor_ui_star_select=0x7f0200ae;
        public static final int selvodor_ui_star_unselect=0x7f0200af;
        public static final int selvodor_ui_unselected=0x7f0200b0;
        public static final int selvodor_ui_white_border_button_selector=0x7f0200b1;
        public static final int selvodor_vi_green_bg=0x7f0200b2;
        public static final int bqzl=0x7f020125;
        public static final int button_bg_normal=0x7f02012a;
        public static final int button_bg_normal_gray=0x7f02012b;
        public static final int button_bg_trans_gray=0x7f02012c;
        public static final int button_text_normal=0x7f020131;
        public static final int ddt_album_btn_white=0x7f020141;
        public static final int ddt_bg_img_btn_vouche_check_no=0x7f020149;
        public static final int ddt_bg_img_btn_vouche_check_yes=0x7f02014a;
        public static final int ddt_bottombar_default=0x7f020321;
        public static final int ddt_bottombar_pressed=0x7f020322;
        public static final int ddt_box=0x7f02014b;
        public static final int ddt_box_border_hover=0x7f02014c;
        public static final int ddt_box_hover=0x7f02014d;
        public static final int ddt_button_bg_grey=0x7f02014f;
        public static final int ddt_button_bottom_org=0x7f020150;
        public static final int ddt_button_bottom_yellow=0x7f020151;
        public static final int ddt_button_common_gray=0x7f020152;
        public static final int ddt_button_common_green=0x7f020153;
        public static final int ddt_button_common_white=0x7f020154;
        public static final int ddt_checkbox_normal=0x7f020155;
        public static final int ddt_checkbox_off_disabled=0x7f020156;
        public static final int ddt_checkbox_on=0x7f020157;
        public static final int ddt_checkbox_on_disabled=0x7f020158;
        public static final int ddt_ck_lock_checked=0x7f020159;
        public static final int ddt_ck_n=0x7f02015a;
        public static final int ddt_ck_n_locked=0x7f020323;
        public static final int ddt_ck_n_paybill=0x7f02015b;
        public static final int ddt_ck_n_text=0x7f020324;
        public static final int ddt_ck_y=0x7f02015c;
        public static final int ddt_ck_y_locked=0x7f02015d;
        public static final int ddt_ck_y_locked_unchecked=0x7f02015e;
        public static final int ddt_ck_y_locked_unchecked_paybill=0x7f02015f;
        public static final int ddt_common_arror=0x7f020161;
        public static final int ddt_common_arror_down=0x7f020162;
        public static final int ddt_common_arror_up=0x7f020163;
        public static final int ddt_common_box=0x7f020164;
        public static final int ddt_common_box_default=0x7f020165;
        public static final int ddt_common_box_pressed=0x7f020166;
        public static final int ddt_default_face=0x7f02016b;
        public static final int ddt_dialog_bg=0x7f02016c;
        public static final int ddt_head_search_icon=0x7f02017b;
        public static final int ddt_head_transparent=0x7f02017c;
        public static final int ddt_header_bg=0x7f02017d;
        public static final int ddt_ic_head_refresh=0x7f020183;
        public static final int ddt_icon_delete=0x7f020184;
        public static final int ddt_line_dotted=0x7f020186;
        public static final int ddt_line_dotted_repeat=0x7f020187;
        public static final int ddt_msg_unread_bg=0x7f020189;
        public static final int ddt_my_redbullet=0x7f02018a;
        public static final int ddt_near_type_up=0x7f02018b;
        public static final int ddt_order_nologin_error_icon=0x7f02018c;
        public static final int ddt_scrollbar_thumb=0x7f020192;
        public static final int ddt_selector_text_white=0x7f020193;
        public static final int ddt_tab_default=0x7f020325;
        public static final int ddt_tab_pressed=0x7f020326;
        public static final int ddt_waimai_notice_less_arrow_icon;
        public static final int ddt_waimai_notice_more_arrow_icon;
        public static final int default_avatar_baba=0x7f02019b;
        public static final int default_avatar_laogong=0x7f02019c;
        public static final int default_avatar_laopo=0x7f02019d;
        public static final int default_avatar_mama=0x7f02019e;
        public static final int default_avatar_nainai=0x7f02019f;
        public static final int default_avatar_yeye=0x7f0201a0;
        public static final int fd_bg_relatives=0x7f0201a4;
        public static final int fd_child_add=0x7f0201a5;
        public static final int fd_hos=0x7f0201a6;
        public static final int fd_ico_flower_gray=0x7f0201a8;
        public static final int fd_ico_flower_pressed=0x7f0201a9;
        public static final int fd_ico_flower_red=0x7f0201aa;
        public static final int fd_ico_flower_unpressed=0x7f0201ab;
        public static final int fd_ico_radio_notselect=0x7f0201ac;
        public static final int fd_ico_radio_select=0x7f0201ad;
        public static final int fd_icon=0x7f0201ae;
        public static final int fd_medicine_tip=0x7f0201b0;
        public static final int fd_radio_btn=0x7f0201b1;
        public static final int fd_selector_title_btn=0x7f0201b2;
        public static final int grep_boarder_button=0x7f0201b7;
        public static final int ic_collapse_holo_light=0x7f0201ba;
        public static final int ic_collapse_large_holo_light=0x7f0201bb;
        public static final int ic_collapse_small_holo_light;
        public static final int ic_expand_holo_light=0x7f0201be;
        public static final int ic_expand_large_holo_light=0x7f0201bf;
        public static final int ic_expand_small_holo_light;
        public static final int ic_launcher=0x7f0201c1;
        public static final int ic_launcher_briretec_manager=0x7f0201c2;
        public static final int icon_cancel=0x7f0201c6;
        public static final int jk_bg_checkbox_close=0x7f0201cb;
        public static final int jk_bg_checkbox_closing=0x7f0201cc;
        public static final int jk_bg_checkbox_open=0x7f0201cd;
        public static final int jk_bg_checkbox_opening=0x7f0201ce;
        public static final int jk_bg_grey=0x7f0201cf;
        public static final int jk_bg_lable_green=0x7f0201d0;
        public static final int jk_checkbox_selector=0x7f0201d1;
        public static final int jk_common_loading_more=0x7f0201d2;
        public static final int jk_depart_normal=0x7f0201d3;
        public static final int jk_detail_no_shangpin=0x7f0201d4;
        public static final int jk_doctor_icon=0x7f0201d5;
        public static final int jk_dpsy_fl_shang=0x7f0201d6;
        public static final int jk_dpsy_fl_shanghui=0x7f0201d7;
        public static final int jk_dpsy_fl_xia=0x7f0201d8;
        public static final int jk_dpsy_xia=0x7f0201d9;
        public static final int jk_gallery_tv_count_bg=0x7f0201da;
        public static final int jk_gwc_danxuan_wu=0x7f0201db;
        public static final int jk_gwc_danxuan_you=0x7f0201dc;
        public static final int jk_hospital_icon;
        public static final int jk_icon_fanhuidingbu=0x7f0201de;
        public static final int jk_icon_guanbi=0x7f0201df;
        public static final int jk_icon_shaixuan=0x7f0201e0;
        public static final int jk_icon_shaixuan_shang=0x7f0201e1;
        public static final int jk_icon_shaixuan_xia=0x7f0201e2;
        public static final int jk_icon_xiala_2x=0x7f0201e3;
        public static final int jk_icon_xiayibuarrow=0x7f0201e4;
        public static final int jk_loading=0x7f0201e5;
        public static final int jk_loading1=0x7f0201e6;
        public static final int jk_loading10=0x7f0201e7;
        public static final int jk_loading11=0x7f0201e8;
        public static final int jk_loading12=0x7f0201e9;
        public static final int jk_loading13=0x7f0201ea;
        public static final int jk_loading14=0x7f0201eb;
        public static final int jk_loading15=0x7f0201ec;
        public static final int jk_loading16=0x7f0201ed;
        public static final int jk_loading17=0x7f0201ee;
        public static final int jk_loading18=0x7f0201ef;
        public static final int jk_loading19=0x7f0201f0;
        public static final int jk_loading2=0x7f0201f1;
        public static final int jk_loading3=0x7f0201f2;
        public static final int jk_loading4=0x7f0201f3;
        public static final int jk_loading5=0x7f0201f4;
        public static final int jk_loading6=0x7f0201f5;
        public static final int jk_loading7=0x7f0201f6;
        public static final int jk_loading8=0x7f0201f7;
        public static final int jk_loading9=0x7f0201f8;
        public static final int jk_more1=0x7f0201f9;
        public static final int jk_more10=0x7f0201fa;
        public static final int jk_more11=0x7f0201fb;
        public static final int jk_more12=0x7f0201fc;
        public static final int jk_more13=0x7f0201fd;
        public static final int jk_more14=0x7f0201fe;
        public static final int jk_more15=0x7f0201ff;
        public static final int jk_more16=0x7f020200;
        public static final int jk_more17=0x7f020201;
        public static final int jk_more18=0x7f020202;
        public static final int jk_more19=0x7f020203;
        public static final int jk_more2=0x7f020204;
        public static final int jk_more20=0x7f020205;
        public static final int jk_more21=0x7f020206;
        public static final int jk_more3=0x7f020207;
        public static final int jk_more4=0x7f020208;
        public static final int jk_more5=0x7f020209;
        public static final int jk_more6=0x7f02020a;
        public static final int jk_more7=0x7f02020b;
        public static final int jk_more8=0x7f02020c;
        public static final int jk_more9=0x7f02020d;
        public static final int jk_my_photo=0x7f02020e;
        public static final int jk_pull_refresh_background=0x7f02020f;
        public static final int jk_pull_refresh_center_pull=0x7f020210;
        public static final int jk_pull_refresh_center_release=0x7f020211;
        public static final int jk_pull_refresh_foreground=0x7f020212;
        public static final int jk_selector_checkbox_slide=0x7f020213;
        public static final int jk_selector_item_white=0x7f020214;
        public static final int jk_selector_title_btn=0x7f020215;
        public static final int jk_star_drawable=0x7f020218;
        public static final int light_yellow_bg=0x7f020327;
        public static final int order_confirm_checkbox_bg=0x7f02028e;
        public static final int order_confirm_checked=0x7f02028f;
        public static final int order_confirm_unchecked=0x7f020290;
        public static final int plus_icon_address=0x7f020295;
        public static final int profile_title_bg=0x7f020296;
        public static final int shape_button_normal_ds=0x7f0202a2;
        public static final int shape_button_normal_dw=0x7f0202a3;
        public static final int shape_button_normal_gray_ds=0x7f0202a4;
        public static final int shape_button_normal_gray_dw=0x7f0202a5;
        public static final int shape_button_normal_gray_nm=0x7f0202a6;
        public static final int shape_button_normal_nm=0x7f0202a7;
        public static final int shape_button_trans_nm=0x7f0202a8;
        public static final int shape_search_top=0x7f0202a9;
        public static final int tab_indicator_selector;
        public static final int tab_selected_holo=0x7f0202d8;
        public static final int text_cursor_drawable=0x7f0202e1;
        public static final int tm_actionbar_btn_back=0x7f0202e2;
        public static final int tm_actionbar_btn_more=0x7f0202e3;
        public static final int tm_actionbar_shape=0x7f0202e4;
        public static final int tm_selvodor_loading_dark=0x7f0202e5;
        public static final int tm_bg_tab_item=0x7f0202e6;
        public static final int tm_black_coner_shap=0x7f0202e7;
        public static final int tm_common_loading_style_cat=0x7f0202e8;
        public static final int tm_common_loading_style_item=0x7f0202e9;
        public static final int tm_dialog_default_icon=0x7f0202ea;
        public static final int tm_dialog_err_icon=0x7f0202eb;
        public static final int tm_dialog_suc_icon=0x7f0202ec;
        public static final int tm_load_cat_end=0x7f0202ed;
        public static final int tm_load_cat_fail=0x7f0202ee;
        public static final int tm_load_cat_full=0x7f0202ef;
        public static final int tm_loading_item_1=0x7f0202f0;
        public static final int tm_loading_item_2=0x7f0202f1;
        public static final int tm_loading_item_3=0x7f0202f2;
        public static final int tm_loading_item_4=0x7f0202f3;
        public static final int tm_loading_item_5=0x7f0202f4;
        public static final int tm_mui_bg_black_shape=0x7f0202f5;
        public static final int tm_mui_image_retry=0x7f0202f6;
        public static final int tmall_icon_wait=0x7f0202f7;
        public static final int translucent_background=0x7f020330;
        public static final int transparent=0x7f020331;
        public static final int uik_arrow=0x7f0202f8;
        public static final int uik_button_error=0x7f0202f9;
        public static final int uik_error_img=0x7f0202fa;
        public static final int uik_filter_group_dw=0x7f0202fb;
        public static final int uik_filter_group_nm=0x7f0202fc;
        public static final int uik_icon_selected=0x7f0202fd;
        public static final int uik_imagesave_btn=0x7f0202fe;
        public static final int uik_list_logo=0x7f0202ff;
        public static final int uik_loading_icon=0x7f020300;
        public static final int uik_loading_progress=0x7f020301;
        public static final int uik_shape_waitview=0x7f020302;
        public static final int uikit_button_bg_normal=0x7f020303;
        public static final int uikit_button_text_normal=0x7f020304;
        public static final int uikit_filter_fold=0x7f020305;
        public static final int uikit_filter_unfold_gray=0x7f020306;
        public static final int uikit_filter_unfold_orange=0x7f020307;
        public static final int uikit_input_delete=0x7f020308;
        public static final int uikit_shape_button_normal_ds=0x7f020309;
        public static final int uikit_shape_button_normal_dw=0x7f02030a;
        public static final int uikit_shape_button_normal_nm=0x7f02030b;
        public static final int uikit_tbsearch_fragment_edit_background=0x7f02030c;
        public static final int uikit_tbsearch_search_btn=0x7f02030d;
        public static final int voiceinput_icon_cancel=0x7f02030f;
        public static final int vpi__dark_theme=0x7f020310;
        public static final int vpi__tab_indicator=0x7f020311;
        public static final int vpi__tab_selected_focused_holo=0x7f020312;
        public static final int vpi__tab_selected_holo=0x7f020313;
        public static final int vpi__tab_selected_pressed_holo=0x7f020314;
        public static final int vpi__tab_unselected_focused_holo=0x7f020315;
        public static final int vpi__tab_unselected_holo=0x7f020316;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020317;
        public static final int wheel_bg;
        public static final int wheel_val;
        public static final int ysjy=0x7f02031b;

        static {
            selvodor_default_no_bg=0x7f02006f;
            selvodor_gif_stop_icon=0x7f020075;
            selvodor_index_banner=0x7f02007e;
            selvodor_ui_ic_arrow_down_gray=0x7f0200a1;
            selvodor_ui_ic_arrow_up_green=0x7f0200a3;
            ddt_waimai_notice_less_arrow_icon=0x7f020199;
            ddt_waimai_notice_more_arrow_icon=0x7f02019a;
            ic_collapse_small_holo_light=0x7f0201bc;
            ic_expand_small_holo_light=0x7f0201c0;
            jk_hospital_icon=0x7f0201dd;
            tab_indicator_selector=0x7f0202d7;
            wheel_bg=0x7f020318;
            wheel_val=0x7f020319;
        }
    }

    public static final class dimen {
        public static final int TMToast_MinHeight = 0x7f08000b;
        public static final int TMToast_MinWidth = 0x7f08000c;
        public static final int TMToast_iconMargin = 0x7f08000d;
        public static final int TMToast_mediumFontSize = 0x7f08000e;
        public static final int TMToast_msgMargin = 0x7f08000f;
        public static final int TMToast_msgMarginRight = 0x7f080010;
        public static final int TMToast_y_offset = 0x7f080011;
        public static final int selvodor_font_12 = 0x7f08001e;
        public static final int selvodor_font_14 = 0x7f08001f;
        public static final int selvodor_font_15 = 0x7f080020;
        public static final int selvodor_font_16 = 0x7f080021;
        public static final int selvodor_font_18 = 0x7f080022;
        public static final int selvodor_font_20 = 0x7f080023;
        public static final int selvodor_font_22 = 0x7f080024;
        public static final int selvodor_font_24 = 0x7f080025;
        public static final int selvodor_font_25 = 0x7f080026;
        public static final int selvodor_font_26 = 0x7f080027;
        public static final int selvodor_font_28 = 0x7f080028;
        public static final int selvodor_font_30 = 0x7f080029;
        public static final int selvodor_font_32 = 0x7f08002a;
        public static final int selvodor_font_34 = 0x7f08002b;
        public static final int selvodor_font_36 = 0x7f08002c;
        public static final int selvodor_font_38 = 0x7f08002d;
        public static final int selvodor_font_40 = 0x7f08002e;
        public static final int selvodor_font_42 = 0x7f08002f;
        public static final int selvodor_font_44 = 0x7f080030;
        public static final int selvodor_font_48 = 0x7f080031;
        public static final int selvodor_font_50 = 0x7f080032;
        public static final int selvodor_font_52 = 0x7f080033;
        public static final int selvodor_font_90 = 0x7f080034;
        public static final int selvodor_height_100 = 0x7f080035;
        public static final int selvodor_height_114 = 0x7f080036;
        public static final int selvodor_height_120 = 0x7f080037;
        public static final int selvodor_height_126 = 0x7f080038;
        public static final int selvodor_height_140 = 0x7f080039;
        public static final int selvodor_height_150 = 0x7f08003a;
        public static final int selvodor_height_16 = 0x7f08003b;
        public static final int selvodor_height_160 = 0x7f08003c;
        public static final int selvodor_height_168 = 0x7f08003d;
        public static final int selvodor_height_170 = 0x7f08003e;
        public static final int selvodor_height_174 = 0x7f08003f;
        public static final int selvodor_height_180 = 0x7f080040;
        public static final int selvodor_height_184 = 0x7f080041;
        public static final int selvodor_height_188 = 0x7f080042;
        public static final int selvodor_height_192 = 0x7f080043;
        public static final int selvodor_height_20 = 0x7f080044;
        public static final int selvodor_height_200 = 0x7f080045;
        public static final int selvodor_height_22 = 0x7f080046;
        public static final int selvodor_height_220 = 0x7f080047;
        public static final int selvodor_height_220px = 0x7f080048;
        public static final int selvodor_height_230 = 0x7f080049;
        public static final int selvodor_height_232 = 0x7f08004a;
        public static final int selvodor_height_244 = 0x7f08004b;
        public static final int selvodor_height_26 = 0x7f08004c;
        public static final int selvodor_height_28 = 0x7f08004d;
        public static final int selvodor_height_280 = 0x7f08004e;
        public static final int selvodor_height_280px = 0x7f08004f;
        public static final int selvodor_height_30 = 0x7f080051;
        public static final int selvodor_height_300 = 0x7f080052;
        public static final int selvodor_height_310 = 0x7f080053;
        public static final int selvodor_height_32 = 0x7f080054;
        public static final int selvodor_height_340 = 0x7f080055;
        public static final int selvodor_height_36 = 0x7f080056;
        public static final int selvodor_height_38 = 0x7f080057;
        public static final int selvodor_height_380 = 0x7f080058;
        public static final int selvodor_height_40 = 0x7f080059;
        public static final int selvodor_height_400 = 0x7f08005a;
        public static final int selvodor_height_500 = 0x7f08005b;
        public static final int selvodor_height_52 = 0x7f08005c;
        public static final int selvodor_height_54 = 0x7f08005d;
        public static final int selvodor_height_56 = 0x7f08005e;
        public static final int selvodor_height_6 = 0x7f08005f;
        public static final int selvodor_height_64 = 0x7f080060;
        public static final int selvodor_height_66 = 0x7f080061;
        public static final int selvodor_height_68 = 0x7f080062;
        public static final int selvodor_height_70 = 0x7f080063;
        public static final int selvodor_height_72 = 0x7f080064;
        public static final int selvodor_height_76 = 0x7f080065;
        public static final int selvodor_height_80 = 0x7f080066;
        public static final int selvodor_height_84 = 0x7f080067;

        public static final int selvodor_height_88 = 2131230824;
        public static final int selvodor_height_90 = 2131230825;
        public static final int selvodor_height_900 = 2131230826;
        public static final int selvodor_height_92 = 2131230827;
        public static final int selvodor_height_96 = 2131230828;
        public static final int selvodor_space_1 = 2131230830;
        public static final int selvodor_space_10 = 2131230831;
        public static final int selvodor_space_100 = 2131230832;
        public static final int selvodor_space_110 = 2131230833;
        public static final int selvodor_space_12 = 2131230834;
        public static final int selvodor_space_14 = 2131230835;
        public static final int selvodor_space_142 = 2131230836;
        public static final int selvodor_space_144 = 2131230837;
        public static final int selvodor_space_16 = 2131230838;
        public static final int selvodor_space_164 = 2131230839;
        public static final int selvodor_space_172 = 2131230840;
        public static final int selvodor_space_18 = 2131230841;
        public static final int selvodor_space_2 = 2131230842;
        public static final int selvodor_space_20 = 2131230843;
        public static final int selvodor_space_22 = 2131230844;
        public static final int selvodor_space_24 = 2131230845;
        public static final int selvodor_space_26 = 2131230846;
        public static final int selvodor_space_28 = 2131230847;
        public static final int selvodor_space_30 = 2131230848;
        public static final int selvodor_space_32 = 2131230849;
        public static final int selvodor_space_34 = 2131230850;
        public static final int selvodor_space_36 = 2131230851;
        public static final int selvodor_space_360 = 2131230852;
        public static final int selvodor_space_4 = 2131230853;
        public static final int selvodor_space_40 = 2131230854;
        public static final int selvodor_space_42 = 2131230855;
        public static final int selvodor_space_44 = 2131230856;
        public static final int selvodor_space_48 = 2131230857;
        public static final int selvodor_space_5 = 2131230858;
        public static final int selvodor_space_50 = 2131230859;
        public static final int selvodor_space_52 = 2131230860;
        public static final int selvodor_space_54 = 2131230861;
        public static final int selvodor_space_6 = 2131230862;
        public static final int selvodor_space_60 = 2131230863;
        public static final int selvodor_space_66 = 2131230864;
        public static final int selvodor_space_8 = 2131230865;
        public static final int selvodor_space_80 = 2131230866;
        public static final int selvodor_space_86 = 2131230867;
        public static final int selvodor_space_90 = 2131230868;
        public static final int selvodor_space_96 = 2131230869;
        public static final int selvodor_space_minus_12 = 2131230870;
        public static final int selvodor_space_minus_8 = 2131230871;
        public static final int selvodor_ui_list_margin_30 = 2131230872;
        public static final int selvodor_width_10 = 2131230873;
        public static final int selvodor_width_100 = 2131230874;
        public static final int selvodor_width_114 = 2131230875;
        public static final int selvodor_width_126 = 2131230876;
        public static final int selvodor_width_16 = 2131230877;
        public static final int selvodor_width_180 = 2131230878;
        public static final int selvodor_width_20 = 2131230879;
        public static final int selvodor_width_200 = 2131230880;
        public static final int selvodor_width_220 = 2131230881;
        public static final int selvodor_width_244 = 2131230882;
        public static final int selvodor_width_268 = 2131230883;
        public static final int selvodor_width_274 = 2131230884;
        public static final int selvodor_width_30 = 2131230885;
        public static final int selvodor_width_300 = 2131230886;
        public static final int selvodor_width_36 = 2131230887;
        public static final int selvodor_width_442 = 2131230888;
        public static final int selvodor_width_452 = 2131230889;
        public static final int selvodor_width_500 = 2131230890;
        public static final int selvodor_width_6 = 2131230891;
        public static final int selvodor_width_60 = 2131230892;
        public static final int selvodor_width_76 = 2131230893;
        public static final int selvodor_width_88 = 2131230894;
        public static final int selvodor_width_90 = 2131230895;
        public static final int ddt_address_modify_height = 2131230896;
        public static final int ddt_category_width = 2131230897;
        public static final int ddt_dests_24 = 2131230898;
        public static final int ddt_font_28 = 2131230899;
        public static final int ddt_foot_height = 2131230900;
        public static final int ddt_head_height = 2131230901;
        public static final int ddt_head_height_double = 2131230902;
        public static final int ddt_hg_14 = 2131230903;
        public static final int ddt_hg_150 = 2131230904;
        public static final int ddt_hg_155 = 2131230905;
        public static final int ddt_hg_16 = 2131230906;
        public static final int ddt_hg_195 = 2131230907;
        public static final int ddt_hg_20 = 2131230908;
        public static final int ddt_hg_24 = 2131230909;
        public static final int ddt_hg_25 = 2131230910;
        public static final int ddt_hg_40 = 2131230911;
        public static final int ddt_hg_44 = 2131230912;
        public static final int ddt_hg_45 = 2131230913;
        public static final int ddt_hg_48 = 2131230914;
        public static final int ddt_hg_50 = 2131230915;
        public static final int ddt_hg_56 = 2131230916;
        public static final int ddt_hg_60 = 2131230917;
        public static final int ddt_hg_65 = 2131230918;
        public static final int ddt_hg_70 = 2131230919;
        public static final int ddt_hg_75 = 2131230920;
        public static final int ddt_hg_80 = 2131230921;
        public static final int ddt_hg_90 = 2131230922;
        public static final int ddt_mg_1 = 2131230923;
        public static final int ddt_mg_10 = 2131230924;
        public static final int ddt_mg_11 = 2131230925;
        public static final int ddt_mg_12 = 2131230926;
        public static final int ddt_mg_14 = 2131230927;
        public static final int ddt_mg_15 = 2131230928;
        public static final int ddt_mg_16 = 2131230929;
        public static final int ddt_mg_17 = 2131230930;
        public static final int ddt_mg_18 = 2131230931;
        public static final int ddt_mg_2 = 2131230932;
        public static final int ddt_mg_20 = 2131230933;
        public static final int ddt_mg_22 = 2131230934;
        public static final int ddt_mg_23 = 2131230935;
        public static final int ddt_mg_25 = 2131230936;
        public static final int ddt_mg_3 = 2131230937;
        public static final int ddt_mg_30 = 2131230938;
        public static final int ddt_mg_32 = 2131230939;
        public static final int ddt_mg_34 = 2131230940;
        public static final int ddt_mg_35 = 2131230941;
        public static final int ddt_mg_4 = 2131230942;
        public static final int ddt_mg_5 = 2131230943;
        public static final int ddt_mg_6 = 2131230944;
        public static final int ddt_mg_8 = 2131230945;
        public static final int ddt_mg_9 = 2131230946;
        public static final int ddt_shop_face = 2131230947;
        public static final int ddt_shop_list_flag_width = 2131230948;
        public static final int ddt_takeout_order_price_width = 2131230949;
        public static final int ddt_ts_1 = 2131230950;
        public static final int ddt_ts_11 = 2131230951;
        public static final int ddt_ts_13 = 2131230952;
        public static final int ddt_ts_17 = 2131230953;
        public static final int ddt_ts_2 = 2131230954;
        public static final int ddt_ts_20 = 2131230955;
        public static final int ddt_ts_24 = 2131230956;
        public static final int ddt_ts_27 = 2131230957;
        public static final int ddt_ts_28 = 2131230958;
        public static final int ddt_ts_3 = 2131230959;
        public static final int ddt_ts_32 = 2131230960;
        public static final int ddt_ts_36 = 2131230961;
        public static final int ddt_ts_4 = 2131230962;
        public static final int ddt_ts_5 = 2131230963;
        public static final int ddt_ts_6 = 2131230964;
        public static final int ddt_ts_7 = 2131230965;
        public static final int ddt_wh_100 = 2131230966;
        public static final int ddt_wh_120 = 2131230967;
        public static final int ddt_wh_150 = 2131230968;
        public static final int ddt_wh_25 = 2131230969;
        public static final int ddt_wh_260 = 2131230970;
        public static final int ddt_wh_35 = 2131230971;
        public static final int ddt_wh_45 = 2131230972;
        public static final int ddt_wh_50 = 2131230973;
        public static final int ddt_wh_80 = 2131230974;
        public static final int ddt_wh_85 = 2131230975;
        public static final int ddt_wh_93 = 2131230976;
        public static final int default_circle_indicator_radius = 2131230979;
        public static final int default_circle_indicator_stroke_width = 2131230980;
        public static final int default_line_indicator_gap_width = 2131230981;
        public static final int default_line_indicator_line_width = 2131230982;
        public static final int default_line_indicator_stroke_width = 2131230983;
        public static final int default_title_indicator_clip_padding = 2131230985;
        public static final int default_title_indicator_footer_indicator_height = 2131230986;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131230987;
        public static final int default_title_indicator_footer_line_height = 2131230988;
        public static final int default_title_indicator_footer_padding = 2131230989;
        public static final int default_title_indicator_text_size = 2131230990;
        public static final int default_title_indicator_title_padding = 2131230991;
        public static final int default_title_indicator_top_padding = 2131230992;
        public static final int double_pix = 2131230993;
        public static final int drug_distri_pading24 = 2131230994;
        public static final int fd_10 = 2131230995;
        public static final int fd_100 = 2131230996;
        public static final int fd_102 = 2131230997;
        public static final int fd_108 = 2131230998;
        public static final int fd_114 = 2131230999;
        public static final int fd_12 = 2131231000;
        public static final int fd_120 = 2131231001;
        public static final int fd_14 = 2131231002;
        public static final int fd_140 = 2131231003;
        public static final int fd_142 = 2131231004;
        public static final int fd_148 = 2131231005;
        public static final int fd_150 = 2131231006;
        public static final int fd_16 = 2131231008;
        public static final int fd_160 = 2131231009;
        public static final int fd_164 = 2131231010;
        public static final int fd_170 = 2131231011;
        public static final int fd_172 = 2131231012;
        public static final int fd_174 = 2131231013;
        public static final int fd_18 = 2131231014;
        public static final int fd_180 = 2131231015;
        public static final int fd_182 = 2131231016;
        public static final int fd_2 = 2131231017;
        public static final int fd_20 = 2131231018;
        public static final int fd_200 = 2131231019;
        public static final int fd_210 = 2131231020;
        public static final int fd_22 = 2131231021;
        public static final int fd_224 = 2131231022;
        public static final int fd_24 = 2131231023;
        public static final int fd_252 = 2131231024;
        public static final int fd_26 = 2131231025;
        public static final int fd_28 = 2131231026;
        public static final int fd_280 = 2131231027;
        public static final int fd_288 = 2131231028;
        public static final int fd_3 = 2131231029;
        public static final int fd_30 = 2131231030;
        public static final int fd_300 = 2131231031;
        public static final int fd_32 = 2131231032;
        public static final int fd_34 = 2131231033;
        public static final int fd_340 = 2131231034;
        public static final int fd_346 = 2131231035;
        public static final int fd_36 = 2131231036;
        public static final int fd_38 = 2131231037;
        public static final int fd_4 = 2131231038;
        public static final int fd_40 = 2131231039;
        public static final int fd_400 = 2131231040;
        public static final int fd_42 = 2131231041;
        public static final int fd_44 = 2131231042;
        public static final int fd_448 = 2131231043;
        public static final int fd_46 = 2131231044;
        public static final int fd_48 = 2131231045;
        public static final int fd_50 = 2131231046;
        public static final int fd_52 = 2131231047;
        public static final int fd_54 = 2131231048;
        public static final int fd_56 = 2131231049;
        public static final int fd_6 = 2131231050;
        public static final int fd_60 = 2131231051;
        public static final int fd_600 = 2131231052;
        public static final int fd_64 = 2131231053;
        public static final int fd_66 = 2131231054;
        public static final int fd_660 = 2131231055;
        public static final int fd_70 = 2131231056;
        public static final int fd_72 = 2131231057;
        public static final int fd_74 = 2131231058;
        public static final int fd_76 = 2131231059;
        public static final int fd_788 = 2131231060;
        public static final int fd_8 = 2131231061;
        public static final int fd_80 = 2131231062;
        public static final int fd_86 = 2131231063;
        public static final int fd_88 = 2131231064;
        public static final int fd_90 = 2131231065;
        public static final int fd_96 = 2131231066;
        public static final int fd_font_20 = 2131231067;
        public static final int fd_font_24 = 2131231068;
        public static final int fd_font_28 = 2131231069;
        public static final int fd_font_30 = 2131231070;
        public static final int fd_font_32 = 2131231071;
        public static final int fd_font_36 = 2131231072;
        public static final int font_size32 = 2131231073;
        public static final int half_pix = 2131231074;
        public static final int jk_bottom_bar_height = 2131231077;
        public static final int jk_drug_face = 2131231078;
        public static final int jk_font_20 = 2131231079;
        public static final int jk_font_24 = 2131231080;
        public static final int jk_font_26 = 2131231081;
        public static final int jk_font_28 = 2131231082;
        public static final int jk_font_30 = 2131231083;
        public static final int jk_font_32 = 2131231084;
        public static final int jk_font_34 = 2131231085;
        public static final int jk_font_36 = 2131231086;
        public static final int jk_font_40 = 2131231087;
        public static final int jk_height_10 = 2131231088;
        public static final int jk_height_100 = 2131231089;
        public static final int jk_height_136 = 2131231090;
        public static final int jk_height_16 = 2131231091;
        public static final int jk_height_20 = 2131231092;
        public static final int jk_height_26 = 2131231093;
        public static final int jk_height_30 = 2131231094;
        public static final int jk_height_34 = 2131231095;
        public static final int jk_height_36 = 2131231096;
        public static final int jk_height_40 = 2131231097;
        public static final int jk_height_400 = 2131231098;
        public static final int jk_height_406 = 2131231099;
        public static final int jk_height_42 = 2131231100;
        public static final int jk_height_48 = 2131231101;
        public static final int jk_height_50 = 2131231102;
        public static final int jk_height_52 = 2131231103;
        public static final int jk_height_54 = 2131231104;
        public static final int jk_height_66 = 2131231105;
        public static final int jk_height_70 = 2131231106;
        public static final int jk_height_8 = 2131231107;
        public static final int jk_height_82 = 2131231108;
        public static final int jk_height_86 = 2131231109;
        public static final int jk_height_90 = 2131231110;
        public static final int jk_height_96 = 2131231111;
        public static final int jk_px_1 = 2131231112;
        public static final int jk_s_1 = 2131231113;
        public static final int jk_s_10 = 2131231114;
        public static final int jk_s_11 = 2131231115;
        public static final int jk_s_12 = 2131231116;
        public static final int jk_s_14 = 2131231117;
        public static final int jk_s_15 = 2131231118;
        public static final int jk_s_16 = 2131231119;
        public static final int jk_s_18 = 2131231120;
        public static final int jk_s_2 = 2131231121;
        public static final int jk_s_20 = 2131231122;
        public static final int jk_s_22 = 2131231123;
        public static final int jk_s_23 = 2131231124;
        public static final int jk_s_25 = 2131231125;
        public static final int jk_s_3 = 2131231126;
        public static final int jk_s_30 = 2131231127;
        public static final int jk_s_32 = 2131231128;
        public static final int jk_s_4 = 2131231129;
        public static final int jk_s_45 = 2131231130;
        public static final int jk_s_5 = 2131231131;
        public static final int jk_s_6 = 2131231132;
        public static final int jk_s_8 = 2131231133;
        public static final int jk_s_9 = 2131231134;
        public static final int jk_space_10 = 2131231135;
        public static final int jk_space_130 = 2131231136;
        public static final int jk_space_150 = 2131231137;
        public static final int jk_space_16 = 2131231138;
        public static final int jk_space_18 = 2131231139;
        public static final int jk_space_180 = 2131231140;
        public static final int jk_space_190 = 2131231141;
        public static final int jk_space_2 = 2131231142;
        public static final int jk_space_20 = 2131231143;
        public static final int jk_space_214 = 2131231144;
        public static final int jk_space_22 = 2131231145;
        public static final int jk_space_24 = 2131231146;
        public static final int jk_space_26 = 2131231147;
        public static final int jk_space_28 = 2131231148;
        public static final int jk_space_30 = 2131231149;
        public static final int jk_space_32 = 2131231150;
        public static final int jk_space_34 = 2131231151;
        public static final int jk_space_36 = 2131231152;
        public static final int jk_space_38 = 2131231153;
        public static final int jk_space_4 = 2131231154;
        public static final int jk_space_40 = 2131231155;
        public static final int jk_space_50 = 2131231156;
        public static final int jk_space_52 = 2131231157;
        public static final int jk_space_6 = 2131231158;
        public static final int jk_space_60 = 2131231159;
        public static final int jk_space_74 = 2131231160;
        public static final int jk_space_8 = 2131231161;
        public static final int jk_space_80 = 2131231162;
        public static final int jk_space_86 = 2131231163;
        public static final int jk_space_96 = 2131231164;
        public static final int jk_title_height = 2131231165;
        public static final int jk_ts_1 = 2131231166;
        public static final int jk_ts_14 = 2131231167;
        public static final int jk_ts_16 = 2131231168;
        public static final int jk_ts_18 = 2131231169;
        public static final int jk_width_100 = 2131231170;
        public static final int jk_width_120 = 2131231171;
        public static final int jk_width_248 = 2131231172;
        public static final int jk_width_26 = 2131231173;
        public static final int jk_width_290 = 2131231174;
        public static final int jk_width_630 = 2131231175;
        public static final int jk_width_70 = 2131231176;
        public static final int jk_width_80 = 2131231177;
        public static final int mui_actionbar_height = 2131231214;
        public static final int mui_f10 = 2131231215;
        public static final int mui_f10_dp = 2131231216;
        public static final int mui_f11 = 2131231217;
        public static final int mui_f11_dp = 2131231218;
        public static final int mui_f12 = 2131231219;
        public static final int mui_f12_dp = 2131231220;
        public static final int mui_f13 = 2131231221;
        public static final int mui_f13_dp = 2131231222;
        public static final int mui_f14 = 2131231223;
        public static final int mui_f14_dp = 2131231224;
        public static final int mui_f15 = 2131231225;
        public static final int mui_f15_dp = 2131231226;
        public static final int mui_f16 = 2131231227;
        public static final int mui_f16_dp = 2131231228;
        public static final int mui_f17 = 2131231229;
        public static final int mui_f17_dp = 2131231230;
        public static final int mui_f18 = 2131231231;
        public static final int mui_f18_dp = 2131231232;
        public static final int mui_f20 = 2131231233;
        public static final int mui_f24 = 2131231234;
        public static final int mui_f9 = 2131231235;
        public static final int mui_f9_dp = 2131231236;
        public static final int mui_m0 = 2131231237;
        public static final int mui_m01 = 2131231238;
        public static final int mui_m1 = 2131231239;
        public static final int mui_m2 = 2131231240;
        public static final int mui_m3 = 2131231241;
        public static final int mui_m_padding = 2131231242;
        public static final int mui_page_padding = 2131231243;
        public static final int mui_scroll_tab_arrow_width = 2131231244;
        public static final int mui_scroll_tab_bar_height = 2131231245;
        public static final int mui_scroll_tab_base_cursor_width = 2131231246;
        public static final int mui_scroll_tab_text_margin = 2131231247;
        public static final int mui_scroll_tab_text_padding = 2131231248;
        public static final int mui_tab_btn_height = 2131231249;
        public static final int single_pix = 2131231250;
        public static final int uik_choice_height = 2131231255;
        public static final int uik_choice_padding = 2131231256;
        public static final int uik_choice_text_size = 2131231257;
        public static final int uik_choice_width = 2131231258;
        public static final int uik_divider_height = 2131231259;
        public static final int uik_errorButtonHeight = 2131231260;
        public static final int uik_errorButtonMargin = 2131231261;
        public static final int uik_errorButtonRadius = 2131231262;
        public static final int uik_errorButtonStroke = 2131231263;
        public static final int uik_errorButtonTextSize = 2131231264;
        public static final int uik_errorButtonWidth = 2131231265;
        public static final int uik_errorIconFontSize = 2131231266;
        public static final int uik_errorIconMarginBottom = 2131231267;
        public static final int uik_errorIconMarginTop = 2131231268;
        public static final int uik_errorIconSize = 2131231269;
        public static final int uik_errorSubTitleHeight = 2131231270;
        public static final int uik_errorSubTitleSzie = 2131231271;
        public static final int uik_errorTextMarginBottom = 2131231272;
        public static final int uik_errorTitleHeight = 2131231273;
        public static final int uik_errorTitleSize = 2131231274;
        public static final int uik_progressBarMarginBottom = 2131231275;
        public static final int uik_progressBarMarginTop = 2131231276;
        public static final int uik_progressSize = 2131231277;
        public static final int uik_progressTextSize = 2131231278;
        public static final int uik_ringSize = 2131231279;
        public static final int uik_ringWidth = 2131231280;
        public static final int uikit_TS_0 = 2131231281;
        public static final int uikit_TS_1 = 2131231282;
        public static final int uikit_TS_2 = 2131231283;
        public static final int uikit_TS_3 = 2131231284;
        public static final int uikit_TS_4 = 2131231285;
        public static final int uikit_TS_5 = 2131231286;
        public static final int uikit_TS_6 = 2131231287;
        public static final int uikit_TS_7 = 2131231288;
        public static final int vi_180 = 2131231289;
    }

    public static final class color {
        public static final int A_orange = 2131492864;
        public static final int B_black = 2131492866;
        public static final int B_black_50 = 2131492867;
        public static final int B_black_85;
        public static final int C1;
        public static final int C_B = 2131492870;
        public static final int C_MY = 2131492871;
        public static final int C_white = 2131492872;
        public static final int D = 2131492873;
        public static final int D_black_light_1 = 2131492874;
        public static final int E = 2131492875;
        public static final int E_black_light_3 = 2131492876;
        public static final int F_black_light_4 = 2131492877;
        public static final int G_black_light_5 = 2131492879;
        public static final int H_orange_light_1 = 2131492880;
        public static final int K_black_light_6 = 2131492881;
        public static final int abc_subtitle_color = 2131492888;
        public static final int abc_title_color = 2131492889;
        public static final int selvodor_bg_gray = 2131492890;
        public static final int selvodor_bg_white = 2131492891;
        public static final int selvodor_black = 2131492892;

        public static final int selvodor_ui_color_gray_666666;
        public static final int selvodor_ui_color_gray_999999;
        public static final int selvodor_ui_color_gray_f8f8f8;
        public static final int selvodor_ui_color_green_00b4a4;
        public static final int selvodor_ui_color_red_f3304b;
        public static final int ddt_gray_comment_time;
        public static final int ddt_main_green;
        public static final int ddt_white;
        public static final int default_circle_indicator_fill_color;
        public static final int default_circle_indicator_page_color;
        public static final int default_circle_indicator_stroke_color;
        public static final int global_background;
        public static final int gray;
        public static final int jk_green;
        public static final int mui_c0_a80=2131493366;
        public static final int mui_c1=2131493367;
        public static final int mui_c1_a10=2131493368;
        public static final int mui_c1_a20=2131493369;
        public static final int mui_c1_a30=2131493370;
        public static final int mui_c1_a40=2131493371;
        public static final int mui_c1_a80=2131493372;
        public static final int mui_c1_a95=2131493373;
        public static final int mui_c2=2131493374;
        public static final int mui_c2_a95=2131493375;
        public static final int mui_c3=2131493376;
        public static final int mui_c4=2131493377;
        public static final int mui_c5=2131493378;
        public static final int mui_c6=2131493379;
        public static final int mui_c7=2131493380;
        public static final int mui_c7_a10=2131493381;
        public static final int mui_c7_a30=2131493382;
        public static final int mui_c7_a85=2131493383;
        public static final int mui_c8=2131493384;
        public static final int mui_c9=2131493385;
        public static final int mui_c_icon=2131493386;
        public static final int mui_c_title=2131493387;
        public static final int mui_color_gray_666666=2131493388;
        public static final int navigation_wait=2131493389;
        public static final int near_gray_background=2131493390;
        public static final int orange=2131493393;
        public static final int orange_ffaf5f=2131493394;
        public static final int patient_bg_gray=2131493395;
        public static final int patient_search_hint=2131493396;
        public static final int patient_title=2131493397;
        public static final int patient_total_text=2131493398;
        public static final int pinkishGrey=2131493399;
        public static final int plus_area_bg_normal;
        public static final int plus_area_bg_press;
        public static final int province_line_border;
        public static final int red=2131493405;
        public static final int red_bao=2131493406;
        public static final int red_eb4f4e=2131493407;
        public static final int search_bg=2131493411;
        public static final int search_black=2131493412;
        public static final int setting_arrow=2131493413;
        public static final int setting_bg_gray=2131493414;
        public static final int setting_font_black=2131493415;
        public static final int setting_font_blue=2131493416;
        public static final int setting_font_gray=2131493417;
        public static final int setting_red=2131493418;
        public static final int setting_transparent=2131493419;
        public static final int shop_status_bg=2131493420;
        public static final int sunday_saturday_color=2131493422;
        public static final int text_color_black=2131493426;
        public static final int text_color_gray1=2131493427;
        public static final int text_color_red=2131493428;
        public static final int tf_D_black=2131493431;
        public static final int tf_G_gray=2131493432;
        public static final int tf_Q_green=2131493433;
        public static final int tf_reply_background=2131493436;
        public static final int tf_spec_color_D=2131493437;
        public static final int time_bg=2131493439;
        public static final int time_color=2131493440;
        public static final int tip_font_gray=2131493441;
        public static final int title_blue=2131493442;
        public static final int title_font_black=2131493443;
        public static final int title_font_white=2131493444;
        public static final int tm_bg_tab_item_selected=2131493445;
        public static final int transparent=2131493446;
        public static final int tv_bg_blue=2131493448;
        public static final int ui_font_blue=2131493449;
        public static final int ui_font_gray=2131493450;
        public static final int uik_A_orange=2131493451;
        public static final int uik_choice_divider=2131493452;
        public static final int uik_dialog_bg=2131493453;
        public static final int uik_divider_color=2131493454;
        public static final int uik_errorButtonBackgroud=2131493455;
        public static final int uik_errorButtonColor=2131493456;
        public static final int uik_errorIconColor=2131493457;
        public static final int uik_errorSubTitleColor=2131493458;
        public static final int uik_errorTitleColor=2131493459;
        public static final int uik_progressBackground=2131493460;
        public static final int uik_progressTextColor=2131493461;
        public static final int uik_ringColor=2131493462;
        public static final int uik_text_color=2131493463;
        public static final int uik_title_color=2131493464;
        public static final int uikit_A_orange=2131493465;
        public static final int uikit_B_A=2131493466;
        public static final int uikit_B_F=2131493467;
        public static final int uikit_C_white=2131493468;
        public static final int uikit_F_black_light_4=2131493469;
        public static final int uikit_G_black_light_5=2131493470;
        public static final int uikit_H_orange_light_1=2131493471;
        public static final int uikit_K_black_light_6=2131493472;
        public static final int uikit_transparent=2131493473;
        public static final int vi_gray=2131493475;
        public static final int vi_red=2131493476;
        public static final int vpi__background_holo_dark=2131493478;
        public static final int vpi__background_holo_light=2131493479;
        public static final int vpi__bright_foreground_disabled_holo_dark=2131493480;
        public static final int vpi__bright_foreground_disabled_holo_light=2131493481;
        public static final int vpi__bright_foreground_holo_dark=2131493482;
        public static final int vpi__bright_foreground_holo_light=2131493483;
        public static final int vpi__bright_foreground_inverse_holo_dark=2131493484;
        public static final int vpi__bright_foreground_inverse_holo_light=2131493485;
        public static final int white;

        static {
            B_black_85=2131492868;
            C1=2131492869;
            selvodor_ui_color_gray_666666=2131492932;
            selvodor_ui_color_gray_999999=2131492934;
            selvodor_ui_color_gray_f8f8f8=2131492946;
            selvodor_ui_color_green_00b4a4=2131492947;
            selvodor_ui_color_red_f3304b=2131492965;
            ddt_gray_comment_time=2131493063;
            ddt_main_green=2131493109;
            ddt_white=2131493147;
            default_circle_indicator_fill_color=2131493157;
            default_circle_indicator_page_color=2131493158;
            default_circle_indicator_stroke_color=2131493159;
            global_background=2131493224;
            gray=2131493227;
            jk_green=2131493262;
            plus_area_bg_normal=2131493400;
            plus_area_bg_press=2131493401;
            province_line_border=2131493404;
            white=2131493486;
        }
    }

    public static final class attr {
        public static final int action=2130772228;
        public static final int animAlphaStart=2130772124;
        public static final int animDuration=2130772123;
        public static final int animationDuration=2130772176;
        public static final int aspectRatio=2130772227;
        public static final int auto_play=2130772166;
        public static final int auto_select_effect=2130772300;
        public static final int begin=2130772246;
        public static final int bold=2130772255;
        public static final int borderBrush=2130771995;
        public static final int borderThickness=2130771996;
        public static final int calendarViewShown=2130772089;
        public static final int centered=2130771999;
        public static final int centered1=2130772000;
        public static final int clickRetry=2130772284;
        public static final int clipPadding=2130772309;
        public static final int closedHandle=2130772183;
        public static final int collapseDrawable=2130772126;
        public static final int coordGap=2130772161;
        public static final int cornerRadius=2130772001;
        public static final int cropImageStyle=2130772002;
        public static final int degree=2130772234;
        public static final int disablePlaceHold=2130772282;
        public static final int end=2130772247;
        public static final int endYear=2130772087;
        public static final int expandDrawable=2130772125;
        public static final int fadeIn=2130772283;
        public static final int fadeInAllTime=2130772285;
        public static final int fadeInDuration=2130772287;
        public static final int fadeLength=2130772324;
        public static final int fades=2130772322;
        public static final int fadesDelay=2130772323;
        public static final int fillColor=2130772098;
        public static final int footerColor=2130772310;
        public static final int footerIndicatorHeight=2130772314;
        public static final int footerIndicatorStyle=2130772312;
        public static final int footerIndicatorUnderlinePadding=2130772315;
        public static final int footerLineHeight=2130772311;
        public static final int footerPadding=2130772316;
        public static final int gapWidth=2130772168;
        public static final int gravity=2130772302;
        public static final int hintTitleColor=2130772164;
        public static final int hintTitleSize=2130772165;
        public static final int indicateColor=2130772244;
        public static final int indicatePadding=2130772251;
        public static final int indicateTextColor=2130772249;
        public static final int indicateTextSize=2130772248;
        public static final int indicateWidth=2130772250;
        public static final int indicatorType=2130772159;
        public static final int interval=2130772225;
        public static final int intervalUnit=2130772245;
        public static final int isRound=2130772162;
        public static final int linePosition=2130772313;
        public static final int lineWidth=2130772167;
        public static final int linearFlying=2130772180;
        public static final int linesNum=2130772256;
        public static final int maxCollapsedLines=2130772122;
        public static final int maxDate=2130772091;
        public static final int max_select=2130772301;
        public static final int minDate=2130772090;
        public static final int openedHandle=2130772182;
        public static final int pageColor=2130772099;
        public static final int panel_content=2130772179;
        public static final int panel_handle=2130772178;
        public static final int position=2130772177;
        public static final int ptrAdapterViewBackground=2130772221;
        public static final int ptrAnimationStyle=2130772220;
        public static final int ptrDrawable=2130772214;
        public static final int ptrDrawableBottom=2130772223;
        public static final int ptrDrawableEnd=2130772216;
        public static final int ptrDrawableStart=2130772215;
        public static final int ptrDrawableTop=2130772222;
        public static final int ptrHeaderBackground=2130772209;
        public static final int ptrHeaderSubTextColor=2130772211;
        public static final int ptrHeaderTextAppearance=2130772218;
        public static final int ptrHeaderTextColor=2130772210;
        public static final int ptrMode=2130772212;
        public static final int ptrOverScroll=2130772217;
        public static final int ptrRefreshableViewBackground=2130772208;
        public static final int ptrShowIndicator=2130772213;
        public static final int ptrSubHeaderTextAppearance=2130772219;
        public static final int radius=2130772100;
        public static final int rating=2130772224;
        public static final int retainBackgroundAfterLoadSuccess=2130772286;
        public static final int roundHeight=2130772236;
        public static final int roundWidth=2130772235;
        public static final int roundcolor=2130772242;
        public static final int roundx=2130772240;
        public static final int roundy=2130772241;
        public static final int selectedBold=2130772317;
        public static final int selectedColor=2130772027;
        public static final int shadow=2130772238;
        public static final int showHintBlock=2130772160;
        public static final int showTitle=2130772163;
        public static final int simpleText=2130772254;
        public static final int smoothScroll=2130772288;
        public static final int snap=2130772101;
        public static final int spacing=2130772336;
        public static final int spinnersShown=2130772088;
        public static final int square=2130772243;
        public static final int startYear=2130772086;
        public static final int strokeColor=2130772102;
        public static final int strokeStyle=2130772030;
        public static final int strokeWidth=2130772031;
        public static final int subWidth=2130772325;
        public static final int supportGestureRating=2130772226;
        public static final int textColor=2130772318;
        public static final int textSize=2130772319;
        public static final int titlePadding=2130772320;
        public static final int tmuik_borderColor=2130772296;
        public static final int tmuik_borderInterval=2130772294;
        public static final int tmuik_borderWidth=2130772293;
        public static final int tmuik_leftBottomCorner=2130772290;
        public static final int tmuik_leftTopCorner=2130772289;
        public static final int tmuik_radius=2130772295;
        public static final int tmuik_rightBottomCorner=2130772292;
        public static final int tmuik_rightTopCorner=2130772291;
        public static final int tmuik_roundType=2130772297;
        public static final int topPadding=2130772321;
        public static final int ttfName=2130772148;
        public static final int uik_animatorDelay=2130772093;
        public static final int uik_animatorDuration=2130772094;
        public static final int uik_autoScaleFeature=2130772139;
        public static final int uik_autoScroll=2130772082;
        public static final int uik_autoScrollInterval=2130772081;
        public static final int uik_auto_play=2130772145;
        public static final int uik_binaryPageFeature=2130772132;
        public static final int uik_bounceScrollFeature=2130772137;
        public static final int uik_brickGap=2130772084;
        public static final int uik_brickMaxLines=2130772085;
        public static final int uik_cellAnimatorFeature=2130772142;
        public static final int uik_clickDrawableMaskFeature=2130772127;
        public static final int uik_clickMaskColor=2130772040;
        public static final int uik_clickMaskEnable=2130772041;
        public static final int uik_clickViewMaskFeature=2130772131;
        public static final int uik_dollar_ratio=2130772299;
        public static final int uik_dragToRefreshFeature=2130772144;
        public static final int uik_editable=2130772273;
        public static final int uik_errorIcon=2130772269;
        public static final int uik_errorSubTitle=2130772271;
        public static final int uik_errorTitle=2130772270;
        public static final int uik_error_background=2130772042;
        public static final int uik_fade_in=2130772149;
        public static final int uik_fastColor=2130772043;
        public static final int uik_fastEnable=2130772044;
        public static final int uik_focusColor=2130772157;
        public static final int uik_frameColor=2130772232;
        public static final int uik_frameEnable=2130772231;
        public static final int uik_frameWidth=2130772233;
        public static final int uik_gapMargin=2130772154;
        public static final int uik_gif_src=2130772146;
        public static final int uik_hit=2130772275;
        public static final int uik_imagesavefeature=2130772141;
        public static final int uik_index=2130772156;
        public static final int uik_indicatorRadius=2130772153;
        public static final int uik_initialDelay=2130772092;
        public static final int uik_innerParallaxFactor=2130772185;
        public static final int uik_likeColor=2130772276;
        public static final int uik_likeGap=2130772280;
        public static final int uik_likeOff=2130772279;
        public static final int uik_likeOn=2130772278;
        public static final int uik_likeOriental=2130772281;
        public static final int uik_liked=2130772277;
        public static final int uik_maxRatio=2130772083;
        public static final int uik_minTextSize=2130772080;
        public static final int uik_orientation=2130772045;
        public static final int uik_parallaxFactor=2130772184;
        public static final int uik_parallaxNum=2130772186;
        public static final int uik_parallaxScrollFeature=2130772136;
        public static final int uik_pencilShapeFeature=2130772138;
        public static final int uik_phase=2130772187;
        public static final int uik_pinnedHeaderFeature=2130772133;
        public static final int uik_place_hold_background=2130772046;
        public static final int uik_place_hold_foreground=2130772152;
        public static final int uik_price=2130772298;
        public static final int uik_progressAlpha=2130772267;
        public static final int uik_progressBackground=2130772268;
        public static final int uik_progressText=2130772264;
        public static final int uik_progressTextColor=2130772266;
        public static final int uik_progressTextSize=2130772265;
        public static final int uik_pullToRefreshFeature=2130772134;
        public static final int uik_radius=2130772047;
        public static final int uik_radiusX=2130772048;
        public static final int uik_radiusY=2130772049;
        public static final int uik_ratio=2130772050;
        public static final int uik_ratioFeature=2130772128;
        public static final int uik_recyclerCellAnimatorFeature=2130772143;
        public static final int uik_ringColor=2130772261;
        public static final int uik_ringSize=2130772263;
        public static final int uik_ringWidth=2130772262;
        public static final int uik_rotateFeature=2130772140;
        public static final int uik_roundFeature=2130772129;
        public static final int uik_roundRectFeature=2130772130;
        public static final int uik_roundX=2130772229;
        public static final int uik_roundY=2130772230;
        public static final int uik_shadowDrawable=2130772051;
        public static final int uik_shadowHeight=2130772052;
        public static final int uik_shadowOffset=2130772237;
        public static final int uik_showSearchButton=2130772272;
        public static final int uik_skip_auto_size=2130772150;
        public static final int uik_stickyScrollFeature=2130772135;
        public static final int uik_strokeColor=2130772053;
        public static final int uik_strokeEnable=2130772239;
        public static final int uik_strokeWidth=2130772054;
        public static final int uik_text=2130772274;
        public static final int uik_topRatio=2130772188;
        public static final int uik_total=2130772155;
        public static final int uik_unfocusColor=2130772158;
        public static final int uik_when_null_clear_img=2130772151;
        public static final int unselectedAlpha=2130772337;
        public static final int unselectedColor=2130772055;
        public static final int version=2130772147;
        public static final int vpiCirclePageIndicatorStyle;
        public static final int vpiIconPageIndicatorStyle;
        public static final int vpiLinePageIndicatorStyle=2130772330;
        public static final int vpiTabPageIndicatorStyle=2130772332;
        public static final int vpiTabTextStyle=2130772333;
        public static final int vpiTitlePageIndicatorStyle=2130772331;
        public static final int vpiUnderlinePageIndicatorStyle=2130772334;
        public static final int weight=2130772181;
        public static final int wheelanimationDuration=2130772335;
        public static final int wheelgalleryStyle;
        public static final int wheelgravity=2130772057;

        static {
            vpiCirclePageIndicatorStyle=2130772328;
            vpiIconPageIndicatorStyle=2130772329;
            wheelgalleryStyle=2130772056;
        }
    }

    public static final class bool {
        public static final int default_circle_indicator_centered;
        public static final int default_circle_indicator_snap;
        public static final int default_line_indicator_centered=2131165192;
        public static final int default_title_indicator_selected_bold=2131165193;
        public static final int default_underline_indicator_fades=2131165194;

        static {
            default_circle_indicator_centered=2131165190;
            default_circle_indicator_snap=2131165191;
        }
    }

    public static final class anim {
        public static final int selvodor_ui_anim_fast_fade_in=2130968586;
        public static final int selvodor_ui_anim_fast_fade_out=2130968587;
        public static final int ddt_empty=2130968595;
        public static final int jk_round_progress_bar=2130968606;
        public static final int push_down_out=2130968609;
        public static final int push_left_in=2130968610;
        public static final int push_left_out=2130968611;
        public static final int push_up_in=2130968613;
        public static final int tf_slide_in_top=2130968616;
        public static final int tf_slide_out_top=2130968617;
        public static final int uikit_cycle_7=2130968618;
        public static final int uikit_filter_fadein=2130968619;
        public static final int uikit_filter_fadeout=2130968620;
        public static final int uikit_filter_fold=2130968621;
        public static final int uikit_filter_select=2130968622;
        public static final int uikit_filter_unfold=2130968623;
        public static final int uikit_filter_unselect=2130968624;
        public static final int uikit_shake=2130968625;
    }

}
