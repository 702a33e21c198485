package com.selvodor.inspection;

public final class R {
    public static final class styleable {
        public static final int[] ActionBar = { 0x7f010026, 0x7f010047, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a };

        public static int ActionBar_background = 10;

        public static int ActionBar_backgroundSplit = 12;

        public static int ActionBar_backgroundStacked = 11;

        public static int ActionBar_customNavigationLayout = 13;

        public static int ActionBar_displayOptions = 3;

        public static int ActionBar_divider = 9;

        public static int ActionBar_height = 0;

        public static int ActionBar_homeLayout = 14;

        public static int ActionBar_icon = 7;

        public static int ActionBar_indeterminateProgressStyle = 16;

        public static int ActionBar_itemPadding = 18;

        public static int ActionBar_logo = 8;

        public static int ActionBar_navigationMode = 2;

        public static int ActionBar_progressBarPadding = 17;

        public static int ActionBar_progressBarStyle = 15;

        public static int ActionBar_subtitle = 4;

        public static int ActionBar_subtitleTextStyle = 6;

        public static int ActionBar_title = 1;

        public static int ActionBar_titleTextStyle = 5;

        public static final int[] ActionBarLayout = { 0x010100b3 };

        public static int ActionBarLayout_android_layout_gravity = 0;

        public static final int[] ActionBarWindow = { 0x7f01006b, 0x7f01006c, 0x7f01006d };

        public static int ActionBarWindow_windowActionBar = 0;

        public static int ActionBarWindow_windowActionBarOverlay = 1;

        public static int ActionBarWindow_windowSplitActionBar = 2;

        public static final int[] ActionMenuItemView = { 0x0101013f };

        public static int ActionMenuItemView_android_minWidth = 0;

        public static final int[] ActionMenuView = {  };

        public static final int[] ActionMode = { 0x7f010026, 0x7f01005d, 0x7f01005e, 0x7f010062, 0x7f010064 };

        public static int ActionMode_background = 3;

        public static int ActionMode_backgroundSplit = 4;

        public static int ActionMode_height = 0;

        public static int ActionMode_subtitleTextStyle = 2;

        public static int ActionMode_titleTextStyle = 1;

        public static final int[] ActivityChooserView = { 0x7f01006e, 0x7f01006f };

        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;

        public static int ActivityChooserView_initialActivityCount = 0;

        public static final int[] AutoScaleFeature = { 0x7f010070 };

        public static int AutoScaleFeature_uik_minTextSize = 0;

        public static final int[] Banner = { 0x7f010052, 0x7f010071, 0x7f010072 };

        public static int Banner_uik_autoScroll = 2;

        public static int Banner_uik_autoScrollInterval = 1;

        public static int Banner_uik_ratio = 0;

        public static final int[] Border = { 0x7f01001b, 0x7f01001c, 0x7f010021, 0x7f01003e };

        public static int Border_borderBrush = 0;

        public static int Border_borderThickness = 1;

        public static int Border_cornerRadius = 2;

        public static int Border_strokeStyle = 3;

        public static final int[] BounceScrollFeature = { 0x7f010073 };

        public static int BounceScrollFeature_uik_maxRatio = 0;

        public static final int[] BrickLayout = { 0x7f010074, 0x7f010075 };

        public static int BrickLayout_uik_brickGap = 0;

        public static int BrickLayout_uik_brickMaxLines = 1;

        public static final int[] CPDatePicker = { 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b };

        public static int CPDatePicker_calendarViewShown = 3;

        public static int CPDatePicker_endYear = 1;

        public static int CPDatePicker_maxDate = 5;

        public static int CPDatePicker_minDate = 4;

        public static int CPDatePicker_spinnersShown = 2;

        public static int CPDatePicker_startYear = 0;

        public static final int[] CellAnimatorFeature = { 0x7f01007c, 0x7f01007d, 0x7f01007e };

        public static int CellAnimatorFeature_uik_animatorDelay = 1;

        public static int CellAnimatorFeature_uik_animatorDuration = 2;

        public static int CellAnimatorFeature_uik_initialDelay = 0;

        public static final int[] CircleImageView = { 0x7f01007f, 0x7f010080, 0x7f010081 };

        public static int CircleImageView_aliuser_border_color = 1;

        public static int CircleImageView_aliuser_border_overlay = 2;

        public static int CircleImageView_aliuser_border_width = 0;

        public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f01001f, 0x7f01003f, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086 };

        public static int CirclePageIndicator_android_background = 1;

        public static int CirclePageIndicator_android_orientation = 0;

        public static int CirclePageIndicator_centered = 2;

        public static int CirclePageIndicator_fillColor = 4;

        public static int CirclePageIndicator_pageColor = 5;

        public static int CirclePageIndicator_radius = 6;

        public static int CirclePageIndicator_snap = 7;

        public static int CirclePageIndicator_strokeColor = 8;

        public static int CirclePageIndicator_strokeWidth = 3;

        public static final int[] ClickDrawableMaskFeature = { 0x7f010048, 0x7f010049 };

        public static int ClickDrawableMaskFeature_uik_clickMaskColor = 0;

        public static int ClickDrawableMaskFeature_uik_clickMaskEnable = 1;

        public static final int[] ClickViewMaskFeature = { 0x7f010048, 0x7f010049 };

        public static int ClickViewMaskFeature_uik_clickMaskColor = 0;

        public static int ClickViewMaskFeature_uik_clickMaskEnable = 1;

        public static final int[] CompatTextView = { 0x7f010087 };

        public static int CompatTextView_textAllCaps = 0;

        public static final int[] DragSortListView = { 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099 };

        public static int DragSortListView_click_remove_id = 16;

        public static int DragSortListView_collapsed_height = 0;

        public static int DragSortListView_drag_enabled = 10;

        public static int DragSortListView_drag_handle_id = 14;

        public static int DragSortListView_drag_scroll_start = 1;

        public static int DragSortListView_drag_start_mode = 13;

        public static int DragSortListView_drop_animation_duration = 9;

        public static int DragSortListView_fling_handle_id = 15;

        public static int DragSortListView_float_alpha = 6;

        public static int DragSortListView_float_background_color = 3;

        public static int DragSortListView_max_drag_scroll_speed = 2;

        public static int DragSortListView_remove_animation_duration = 8;

        public static int DragSortListView_remove_enabled = 12;

        public static int DragSortListView_remove_mode = 4;

        public static int DragSortListView_slide_shuffle_speed = 7;

        public static int DragSortListView_sort_enabled = 11;

        public static int DragSortListView_track_drag_sort = 5;

        public static int DragSortListView_use_default_controller = 17;

        public static final int[] ExpandableTextView = { 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e };

        public static int ExpandableTextView_animAlphaStart = 2;

        public static int ExpandableTextView_animDuration = 1;

        public static int ExpandableTextView_collapseDrawable = 4;

        public static int ExpandableTextView_expandDrawable = 3;

        public static int ExpandableTextView_maxCollapsedLines = 0;

        public static final int[] FeatureNameSpace = { 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0 };

        public static int FeatureNameSpace_uik_autoScaleFeature = 12;

        public static int FeatureNameSpace_uik_binaryPageFeature = 5;

        public static int FeatureNameSpace_uik_bounceScrollFeature = 10;

        public static int FeatureNameSpace_uik_cellAnimatorFeature = 15;

        public static int FeatureNameSpace_uik_clickDrawableMaskFeature = 0;

        public static int FeatureNameSpace_uik_clickViewMaskFeature = 4;

        public static int FeatureNameSpace_uik_dragToRefreshFeature = 17;

        public static int FeatureNameSpace_uik_imagesavefeature = 14;

        public static int FeatureNameSpace_uik_parallaxScrollFeature = 9;

        public static int FeatureNameSpace_uik_pencilShapeFeature = 11;

        public static int FeatureNameSpace_uik_pinnedHeaderFeature = 6;

        public static int FeatureNameSpace_uik_pullToRefreshFeature = 7;

        public static int FeatureNameSpace_uik_ratioFeature = 1;

        public static int FeatureNameSpace_uik_recyclerCellAnimatorFeature = 16;

        public static int FeatureNameSpace_uik_rotateFeature = 13;

        public static int FeatureNameSpace_uik_roundFeature = 2;

        public static int FeatureNameSpace_uik_roundRectFeature = 3;

        public static int FeatureNameSpace_uik_stickyScrollFeature = 8;

        public static final int[] FlowLayout = { 0x010100af };

        public static int FlowLayout_android_gravity = 0;

        public static final int[] FlowLayout_Layout = { 0x010100b3 };

        public static int FlowLayout_Layout_android_layout_gravity = 0;

        public static final int[] GalleryTheme = { 0x0101004c };

        public static int GalleryTheme_android_galleryItemBackground = 0;

        public static final int[] GifView = { 0x7f0100b1, 0x7f0100b2 };

        public static int GifView_uik_auto_play = 0;

        public static int GifView_uik_gif_src = 1;

        public static final int[] IconFont = { 0x7f0100b3, 0x7f0100b4 };

        public static int IconFont_ttfName = 1;

        public static int IconFont_version = 0;

        public static final int[] ImageLoadFeature = { 0x7f01004a, 0x7f01004e, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8 };

        public static int ImageLoadFeature_uik_error_background = 0;

        public static int ImageLoadFeature_uik_fade_in = 2;

        public static int ImageLoadFeature_uik_place_hold_background = 1;

        public static int ImageLoadFeature_uik_place_hold_foreground = 5;

        public static int ImageLoadFeature_uik_skip_auto_size = 3;

        public static int ImageLoadFeature_uik_when_null_clear_img = 4;

        public static final int[] IndicatorView = { 0x7f010055, 0x7f010056, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be };

        public static int IndicatorView_uik_focusColor = 6;

        public static int IndicatorView_uik_gapMargin = 3;

        public static int IndicatorView_uik_index = 5;

        public static int IndicatorView_uik_indicatorRadius = 2;

        public static int IndicatorView_uik_strokeColor = 0;

        public static int IndicatorView_uik_strokeWidth = 1;

        public static int IndicatorView_uik_total = 4;

        public static int IndicatorView_uik_unfocusColor = 7;

        public static final int[] ItemLayout = { 0x7f01004a, 0x7f01004e };

        public static int ItemLayout_uik_error_background = 0;

        public static int ItemLayout_uik_place_hold_background = 1;

        public static final int[] JKLineChart = { 0x7f0100bf, 0x7f0100c0, 0x7f0100c1 };

        public static int JKLineChart_coordGap = 2;

        public static int JKLineChart_indicatorType = 0;

        public static int JKLineChart_showHintBlock = 1;

        public static final int[] JKPieChart = { 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5 };

        public static int JKPieChart_hintTitleColor = 2;

        public static int JKPieChart_hintTitleSize = 3;

        public static int JKPieChart_isRound = 0;

        public static int JKPieChart_showTitle = 1;

        public static final int[] JkImageGifView = { 0x7f0100c6 };

        public static int JkImageGifView_auto_play = 0;

        public static final int[] LinePageIndicator = { 0x010100d4, 0x7f01001f, 0x7f01003b, 0x7f01003f, 0x7f010057, 0x7f0100c7, 0x7f0100c8 };

        public static int LinePageIndicator_android_background = 0;

        public static int LinePageIndicator_centered = 1;

        public static int LinePageIndicator_gapWidth = 6;

        public static int LinePageIndicator_lineWidth = 5;

        public static int LinePageIndicator_selectedColor = 2;

        public static int LinePageIndicator_strokeWidth = 3;

        public static int LinePageIndicator_unselectedColor = 4;

        public static final int[] LinearLayoutICS = { 0x7f010061, 0x7f0100c9, 0x7f0100ca };

        public static int LinearLayoutICS_divider = 0;

        public static int LinearLayoutICS_dividerPadding = 2;

        public static int LinearLayoutICS_showDividers = 1;

        public static final int[] LoopViewPager = { 0x7f010052 };

        public static int LoopViewPager_uik_ratio = 0;

        public static final int[] MenuGroup = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };

        public static int MenuGroup_android_checkableBehavior = 5;

        public static int MenuGroup_android_enabled = 0;

        public static int MenuGroup_android_id = 1;

        public static int MenuGroup_android_menuCategory = 3;

        public static int MenuGroup_android_orderInCategory = 4;

        public static int MenuGroup_android_visible = 2;

        public static final int[] MenuItem = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf };

        public static int MenuItem_actionLayout = 15;

        public static int MenuItem_actionProviderClass = 17;

        public static int MenuItem_actionViewClass = 16;

        public static int MenuItem_android_alphabeticShortcut = 9;

        public static int MenuItem_android_checkable = 11;

        public static int MenuItem_android_checked = 3;

        public static int MenuItem_android_enabled = 1;

        public static int MenuItem_android_icon = 0;

        public static int MenuItem_android_id = 2;

        public static int MenuItem_android_menuCategory = 5;

        public static int MenuItem_android_numericShortcut = 10;

        public static int MenuItem_android_onClick = 12;

        public static int MenuItem_android_orderInCategory = 6;

        public static int MenuItem_android_title = 7;

        public static int MenuItem_android_titleCondensed = 8;

        public static int MenuItem_android_visible = 4;

        public static int MenuItem_msgCount = 13;

        public static int MenuItem_showAsAction = 14;

        public static final int[] MenuView = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x0101052f };

        public static int MenuView_android_headerBackground = 4;

        public static int MenuView_android_horizontalDivider = 2;

        public static int MenuView_android_itemBackground = 5;

        public static int MenuView_android_itemIconDisabledAlpha = 6;

        public static int MenuView_android_itemTextAppearance = 1;

        public static int MenuView_android_preserveIconSpacing = 7;

        public static int MenuView_android_verticalDivider = 3;

        public static int MenuView_android_windowAnimationStyle = 0;

        public static final int[] Panel = { 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7 };

        public static int Panel_animationDuration = 0;

        public static int Panel_closedHandle = 7;

        public static int Panel_linearFlying = 4;

        public static int Panel_openedHandle = 6;

        public static int Panel_panel_content = 3;

        public static int Panel_panel_handle = 2;

        public static int Panel_position = 1;

        public static int Panel_weight = 5;

        public static final int[] ParallaxScrollFeature = { 0x7f0100d8, 0x7f0100d9, 0x7f0100da };

        public static int ParallaxScrollFeature_uik_innerParallaxFactor = 1;

        public static int ParallaxScrollFeature_uik_parallaxFactor = 0;

        public static int ParallaxScrollFeature_uik_parallaxNum = 2;

        public static final int[] PathView = { 0x7f010055, 0x7f010056, 0x7f0100db };

        public static int PathView_uik_phase = 2;

        public static int PathView_uik_strokeColor = 0;

        public static int PathView_uik_strokeWidth = 1;

        public static final int[] PencilShapeFeature = { 0x7f010050, 0x7f010051, 0x7f0100dc };

        public static int PencilShapeFeature_uik_radiusX = 0;

        public static int PencilShapeFeature_uik_radiusY = 1;

        public static int PencilShapeFeature_uik_topRatio = 2;

        public static final int[] ProgressWheel = { 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6 };

        public static int ProgressWheel_matProg_barColor = 1;

        public static int ProgressWheel_matProg_barSpinCycleTime = 5;

        public static int ProgressWheel_matProg_barWidth = 8;

        public static int ProgressWheel_matProg_circleRadius = 6;

        public static int ProgressWheel_matProg_fillRadius = 7;

        public static int ProgressWheel_matProg_linearProgress = 9;

        public static int ProgressWheel_matProg_progressIndeterminate = 0;

        public static int ProgressWheel_matProg_rimColor = 2;

        public static int ProgressWheel_matProg_rimWidth = 3;

        public static int ProgressWheel_matProg_spinSpeed = 4;

        public static final int[] PtrClassicHeader = { 0x7f0100e7 };

        public static int PtrClassicHeader_ptr_rotate_ani_time = 0;

        public static final int[] PtrFrameLayout = { 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee, 0x7f0100ef };

        public static int PtrFrameLayout_ptr_content = 1;

        public static int PtrFrameLayout_ptr_duration_to_close = 4;

        public static int PtrFrameLayout_ptr_duration_to_close_header = 5;

        public static int PtrFrameLayout_ptr_header = 0;

        public static int PtrFrameLayout_ptr_keep_header_when_refresh = 7;

        public static int PtrFrameLayout_ptr_pull_to_fresh = 6;

        public static int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;

        public static int PtrFrameLayout_ptr_resistance = 2;

        public static final int[] PullToRefresh = { 0x7f0100f0, 0x7f0100f1, 0x7f0100f2, 0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd, 0x7f0100fe, 0x7f0100ff };

        public static int PullToRefresh_ptrAdapterViewBackground = 13;

        public static int PullToRefresh_ptrAnimationStyle = 12;

        public static int PullToRefresh_ptrDrawable = 6;

        public static int PullToRefresh_ptrDrawableBottom = 15;

        public static int PullToRefresh_ptrDrawableEnd = 8;

        public static int PullToRefresh_ptrDrawableStart = 7;

        public static int PullToRefresh_ptrDrawableTop = 14;

        public static int PullToRefresh_ptrHeaderBackground = 1;

        public static int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static int PullToRefresh_ptrHeaderTextColor = 2;

        public static int PullToRefresh_ptrMode = 4;

        public static int PullToRefresh_ptrOverScroll = 9;

        public static int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static int PullToRefresh_ptrShowIndicator = 5;

        public static int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int[] RatingView = { 0x7f010100, 0x7f010101, 0x7f010102 };

        public static int RatingView_interval = 1;

        public static int RatingView_rating = 0;

        public static int RatingView_supportGestureRating = 2;

        public static final int[] RatioFeature = { 0x7f01004d, 0x7f010052 };

        public static int RatioFeature_uik_orientation = 0;

        public static int RatioFeature_uik_ratio = 1;

        public static final int[] RatioImageView = { 0x7f010103 };

        public static int RatioImageView_aspectRatio = 0;

        public static final int[] RemoteView = { 0x7f010104 };

        public static int RemoteView_action = 0;

        public static final int[] RotateFeature = { 0x7f010105, 0x7f010106, 0x7f010107, 0x7f010108, 0x7f010109 };

        public static int RotateFeature_uik_frameColor = 3;

        public static int RotateFeature_uik_frameEnable = 2;

        public static int RotateFeature_uik_frameWidth = 4;

        public static int RotateFeature_uik_roundX = 0;

        public static int RotateFeature_uik_roundY = 1;

        public static final int[] RotateTextView = { 0x7f01010a };

        public static int RotateTextView_degree = 0;

        public static final int[] RoundAngleImageView = { 0x7f01010b, 0x7f01010c };

        public static int RoundAngleImageView_roundHeight = 1;

        public static int RoundAngleImageView_roundWidth = 0;

        public static final int[] RoundFeature = { 0x7f01004b, 0x7f01004c, 0x7f01004f, 0x7f010053, 0x7f01010d };

        public static int RoundFeature_uik_fastColor = 0;

        public static int RoundFeature_uik_fastEnable = 1;

        public static int RoundFeature_uik_radius = 2;

        public static int RoundFeature_uik_shadowDrawable = 3;

        public static int RoundFeature_uik_shadowOffset = 4;

        public static final int[] RoundImageView = { 0x7f01010e };

        public static int RoundImageView_shadow = 0;

        public static final int[] RoundRectFeature = { 0x7f01004b, 0x7f01004c, 0x7f010050, 0x7f010051, 0x7f010055, 0x7f010056, 0x7f01010f };

        public static int RoundRectFeature_uik_fastColor = 0;

        public static int RoundRectFeature_uik_fastEnable = 1;

        public static int RoundRectFeature_uik_radiusX = 2;

        public static int RoundRectFeature_uik_radiusY = 3;

        public static int RoundRectFeature_uik_strokeColor = 4;

        public static int RoundRectFeature_uik_strokeEnable = 6;

        public static int RoundRectFeature_uik_strokeWidth = 5;

        public static final int[] RoundRectImageView = { 0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113 };

        public static int RoundRectImageView_roundcolor = 2;

        public static int RoundRectImageView_roundx = 0;

        public static int RoundRectImageView_roundy = 1;
    }

    public static final class style {
        public static int UIKit_EditText_Normal=0x7f0a0071;
        public static int Widget=0x7f0a0072;
        public static int Widget_AppCompat_ActionBar=0x7f0a0073;
        public static int Widget_AppCompat_ActionBar_Solid=0x7f0a0074;
        public static int Widget_AppCompat_ActionBar_TabBar=0x7f0a0075;
        public static int Widget_AppCompat_ActionBar_TabText=0x7f0a0076;
        public static int Widget_AppCompat_ActionBar_TabView=0x7f0a0077;
        public static int Widget_AppCompat_ActionButton=0x7f0a0078;
        public static int Widget_AppCompat_ActionButton_CloseMode=0x7f0a0079;
        public static int Widget_AppCompat_ActionButton_Overflow=0x7f0a007a;
        public static int Widget_AppCompat_ActionMode=0x7f0a007b;
        public static int Widget_AppCompat_ActivityChooserView=0x7f0a007c;
        public static int Widget_AppCompat_AutoCompleteTextView=0x7f0a007d;
        public static int Widget_AppCompat_Base_ActionBar=0x7f0a007e;
        public static int Widget_AppCompat_Base_ActionBar_Solid=0x7f0a007f;
        public static int Widget_AppCompat_Base_ActionBar_TabBar=0x7f0a0080;
        public static int Widget_AppCompat_Base_ActionBar_TabText=0x7f0a0081;
        public static int Widget_AppCompat_Base_ActionBar_TabView=0x7f0a0082;
        public static int Widget_AppCompat_Base_ActionButton=0x7f0a0083;
        public static int Widget_AppCompat_Base_ActionButton_CloseMode=0x7f0a0084;
        public static int Widget_AppCompat_Base_ActionButton_Overflow=0x7f0a0085;
        public static int Widget_AppCompat_Base_ActionMode=0x7f0a0086;
        public static int Widget_AppCompat_Base_ActivityChooserView=0x7f0a0087;
        public static int Widget_AppCompat_Base_AutoCompleteTextView=0x7f0a0088;
        public static int Widget_AppCompat_Base_DropDownItem_Spinner=0x7f0a0089;
        public static int Widget_AppCompat_Base_ListPopupWindow=0x7f0a008a;
        public static int Widget_AppCompat_Base_ListView_DropDown=0x7f0a008b;
        public static int Widget_AppCompat_Base_ListView_Menu=0x7f0a008c;
        public static int Widget_AppCompat_Base_PopupMenu=0x7f0a008d;
        public static int Widget_AppCompat_Base_ProgressBar=0x7f0a008e;
        public static int Widget_AppCompat_Base_ProgressBar_Horizontal=0x7f0a008f;
        public static int Widget_AppCompat_Base_Spinner=0x7f0a0090;
        public static int Widget_AppCompat_DropDownItem_Spinner=0x7f0a0091;
        public static int Widget_AppCompat_Light_ActionBar=0x7f0a0092;
        public static int Widget_AppCompat_Light_ActionBar_Solid=0x7f0a0093;
        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0x7f0a0094;
        public static int Widget_AppCompat_Light_ActionBar_TabBar=0x7f0a0095;
        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0x7f0a0096;
        public static int Widget_AppCompat_Light_ActionBar_TabText=0x7f0a0097;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x7f0a0098;
        public static int Widget_AppCompat_Light_ActionBar_TabView=0x7f0a0099;
        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0x7f0a009a;
        public static int Widget_AppCompat_Light_ActionButton=0x7f0a009b;
        public static int Widget_AppCompat_Light_ActionButton_CloseMode=0x7f0a009c;
        public static int Widget_AppCompat_Light_ActionButton_Overflow=0x7f0a009d;
        public static int Widget_AppCompat_Light_ActionMode_Inverse=0x7f0a009e;
        public static int Widget_AppCompat_Light_ActivityChooserView=0x7f0a009f;
        public static int Widget_AppCompat_Light_AutoCompleteTextView=0x7f0a00a0;
        public static int Widget_AppCompat_Light_Base_ActionBar=0x7f0a00a1;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid=0x7f0a00a2;
        public static int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse=0x7f0a00a3;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar=0x7f0a00a4;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse=0x7f0a00a5;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText=0x7f0a00a6;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse=0x7f0a00a7;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView=0x7f0a00a8;
        public static int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse=0x7f0a00a9;
        public static int Widget_AppCompat_Light_Base_ActionButton=0x7f0a00aa;
        public static int Widget_AppCompat_Light_Base_ActionButton_CloseMode=0x7f0a00ab;
        public static int Widget_AppCompat_Light_Base_ActionButton_Overflow=0x7f0a00ac;
        public static int Widget_AppCompat_Light_Base_ActionMode_Inverse=0x7f0a00ad;
        public static int Widget_AppCompat_Light_Base_ActivityChooserView=0x7f0a00ae;
        public static int Widget_AppCompat_Light_Base_AutoCompleteTextView=0x7f0a00af;
        public static int Widget_AppCompat_Light_Base_DropDownItem_Spinner=0x7f0a00b0;
        public static int Widget_AppCompat_Light_Base_ListPopupWindow=0x7f0a00b1;
        public static int Widget_AppCompat_Light_Base_ListView_DropDown=0x7f0a00b2;
        public static int Widget_AppCompat_Light_Base_PopupMenu=0x7f0a00b3;
        public static int Widget_AppCompat_Light_Base_Spinner=0x7f0a00b4;
        public static int Widget_AppCompat_Light_DropDownItem_Spinner=0x7f0a00b5;
        public static int Widget_AppCompat_Light_ListPopupWindow=0x7f0a00b6;
        public static int Widget_AppCompat_Light_ListView_DropDown=0x7f0a00b7;
        public static int Widget_AppCompat_Light_PopupMenu=0x7f0a00b8;
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0x7f0a00b9;
        public static int Widget_AppCompat_ListPopupWindow=0x7f0a00ba;
        public static int Widget_AppCompat_ListView_DropDown=0x7f0a00bb;
        public static int Widget_AppCompat_ListView_Menu=0x7f0a00bc;
        public static int Widget_AppCompat_PopupMenu=0x7f0a00bd;
        public static int Widget_AppCompat_ProgressBar=0x7f0a00be;
        public static int Widget_AppCompat_ProgressBar_Horizontal=0x7f0a00bf;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar=0x7f0a00c0;
        public static int Widget_CirclePageIndicator=0x7f0a00c1;
        public static int Widget_IconPageIndicator=0x7f0a00c2;
        public static int Widget_TabPageIndicator=0x7f0a00c3;
        public static int Widget_TabPageIndicator_Text=0x7f0a00c4;
        public static int Widget_TitlePageIndicator=0x7f0a00c5;
        public static int accountDialog=0x7f0a00c6;
        public static int actionbar_subtitle_font=0x7f0a00c7;
        public static int actionbar_title_font=0x7f0a00c8;
        public static int alertDialogButton=0x7f0a00c9;
        public static int alertDialogLine=0x7f0a00ca;
        public static int alertDialogText=0x7f0a00cb;
        public static int selvodor_ActionBar_Title_White=0x7f0a00cc;
        public static int selvodor_AppTheme_Green=0x7f0a00cd;
        public static int selvodor_MyActionBar_Green=0x7f0a00ce;
        public static int selvodor_ui=0x7f0a00cf;
        public static int selvodor_ui_button=0x7f0a00d0;
        public static int selvodor_ui_button_green_border=0x7f0a00d1;
        public static int selvodor_ui_button_green_border_small_button=0x7f0a00d2;
        public static int selvodor_ui_button_green_fill=0x7f0a00d3;
        public static int selvodor_ui_button_green_fill_round_corner=0x7f0a00d4;
        public static int selvodor_ui_button_green_fill_middle=0x7f0a00d5;
        public static int selvodor_ui_button_normal_green_border=0x7f0a00d6;
        public static int selvodor_ui_button_normal_orange_border=0x7f0a00d7;
        public static int selvodor_ui_style_btn_large=0x7f0a00d8;
        public static int selvodor_ui_style_btn_little=0x7f0a00d9;
        public static int selvodor_ui_style_btn_normal=0x7f0a00da;
        public static int selvodor_ui_style_fade_animation=0x7f0a00db;
        public static int aljk_my_arrow=0x7f0a00dc;
        public static int aljk_my_wrap=0x7f0a00dd;
        public static int background=0x7f0a00de;
        public static int base_fill=0x7f0a00df;
        public static int base_fill_wrap=0x7f0a00e0;
        public static int base_wrap=0x7f0a00e1;
        public static int base_wrap_fill=0x7f0a00e2;
        public static int blue_text_22px=0x7f0a00e3;
        public static int bottom_status_bar=0x7f0a00e4;
        public static int cent_secant=0x7f0a00e5;
        public static int cent_secant_gray=0x7f0a00e6;
        public static int cent_secant_red=0x7f0a00e7;
        public static int cent_secant_vertical=0x7f0a00e8;
        public static int chat_text_name_style=0x7f0a00e9;
        public static int client_application_bg=0x7f0a00ea;
        public static int confirmDialog=0x7f0a00eb;
        public static int ddt_AppTheme=0x7f0a00ec;
        public static int ddt_AppTheme_ActionBarOverlay=0x7f0a00ed;
        public static int ddt_MyActionBar=0x7f0a00ee;
        public static int ddt_MyActionBar_Overlay=0x7f0a00ef;
        public static int ddt_actionBarTabBarStyle=0x7f0a00f0;
        public static int ddt_actionBarTabStyle=0x7f0a00f1;
        public static int ddt_actionBarTabTextStyle=0x7f0a00f2;
        public static int ddt_alert_dialog=0x7f0a00f3;
        public static int ddt_button_guide=0x7f0a00f4;
        public static int ddt_delivery_time_selector=0x7f0a0002;
        public static int ddt_delivery_time_selectorItem=0x7f0a0003;
        public static int ddt_filter_btn=0x7f0a00f5;
        public static int ddt_my_arrow=0x7f0a00f6;
        public static int ddt_my_second_title=0x7f0a00f7;
        public static int ddt_my_tip=0x7f0a00f8;
        public static int ddt_my_wrap=0x7f0a00f9;
        public static int ddt_my_wrap_border=0x7f0a00fa;
        public static int ddt_srollsview=0x7f0a00fb;
        public static int ddt_takeout_dialog_full=0x7f0a00fc;
        public static int default_list_style=0x7f0a00fd;
        public static int drop_down_style=0x7f0a00fe;
        public static int fd_translucent=0x7f0a00ff;
        public static int jk_FadeInAnimation=0x7f0a0100;
        public static int jk_btm_font_login=0x7f0a0101;
        public static int jk_checkbox_custom=0x7f0a0102;
        public static int jk_countdown_style=0x7f0a0103;
        public static int jk_font=0x7f0a0104;
        public static int jk_font_20_bbbbbb=0x7f0a0105;
        public static int jk_font_28_666666=0x7f0a0106;
        public static int jk_font_addr=0x7f0a0107;
        public static int jk_font_btm_dialog_black=0x7f0a0108;
        public static int jk_font_btm_dialog_red=0x7f0a0109;
        public static int jk_font_hint=0x7f0a010a;
        public static int jk_font_login=0x7f0a010b;
        public static int jk_font_patient_total=0x7f0a010c;
        public static int jk_font_setting=0x7f0a010d;
        public static int jk_font_sub=0x7f0a010e;
        public static int jk_font_wheel_blue=0x7f0a010f;
        public static int jk_grayfont=0x7f0a0110;
        public static int jk_laberdetefont=0x7f0a0111;
        public static int jk_lable_green=0x7f0a0112;
        public static int jk_launch_bg=0x7f0a0113;
        public static int jk_ratingbar_green=0x7f0a0114;
        public static int jk_service_icontfont=0x7f0a0115;
        public static int keyboard_abc_123_text_style=0x7f0a0116;
        public static int keyboard_abc_OK_text_style=0x7f0a0117;
        public static int keyboard_abc_key_container_style=0x7f0a0118;
        public static int keyboard_abc_key_style=0x7f0a0119;
        public static int keyboard_abc_text_style=0x7f0a011a;
        public static int keyboard_num_text_style=0x7f0a011b;
        public static int light_black_22px=0x7f0a011c;
        public static int loading_progressbar=0x7f0a011d;
        public static int login_button_style=0x7f0a011e;
        public static int mainButtonStyle=0x7f0a011f;
        public static int mini_progressBar_webview=0x7f0a0120;
        public static int mini_safty_dialog=0x7f0a0121;
        public static int mini_title_text_style=0x7f0a0122;
        public static int mui_f10_c0=0x7f0a0123;
        public static int mui_f10_c1=0x7f0a0124;
        public static int mui_f10_c2=0x7f0a0125;
        public static int mui_f10_c3=0x7f0a0126;
        public static int mui_f10_c4=0x7f0a0127;
        public static int mui_f10_c5=0x7f0a0128;
        public static int mui_f10_c6=0x7f0a0129;
        public static int mui_f10_c7=0x7f0a012a;
        public static int mui_f11_c0=0x7f0a012b;
        public static int mui_f11_c1=0x7f0a012c;
        public static int mui_f11_c2=0x7f0a012d;
        public static int mui_f11_c3=0x7f0a012e;
        public static int mui_f11_c4=0x7f0a012f;
        public static int mui_f11_c5=0x7f0a0130;
        public static int mui_f11_c6=0x7f0a0131;
        public static int mui_f11_c7=0x7f0a0132;
        public static int mui_f12_c0=0x7f0a0133;
        public static int mui_f12_c1=0x7f0a0134;
        public static int mui_f12_c2=0x7f0a0135;
        public static int mui_f12_c3=0x7f0a0136;
        public static int mui_f12_c4=0x7f0a0137;
        public static int mui_f12_c5=0x7f0a0138;
        public static int mui_f12_c6=0x7f0a0139;
        public static int mui_f12_c7=0x7f0a013a;
        public static int mui_f13_c0=0x7f0a013b;
        public static int mui_f13_c1=0x7f0a013c;
        public static int mui_f13_c2=0x7f0a013d;
        public static int mui_f13_c3=0x7f0a013e;
        public static int mui_f13_c4=0x7f0a013f;
        public static int mui_f13_c5=0x7f0a0140;
        public static int mui_f13_c6=0x7f0a0141;
        public static int mui_f13_c7=0x7f0a0142;
        public static int mui_f14_c0=0x7f0a0143;
        public static int mui_f14_c1=0x7f0a0144;
        public static int mui_f14_c2=0x7f0a0145;
        public static int mui_f14_c3=0x7f0a0146;
        public static int mui_f14_c4=0x7f0a0147;
        public static int mui_f14_c5=0x7f0a0148;
        public static int mui_f14_c6=0x7f0a0149;
        public static int mui_f14_c7=0x7f0a014a;
        public static int mui_f15_c0=0x7f0a014b;
        public static int mui_f15_c1=0x7f0a014c;
        public static int mui_f15_c2=0x7f0a014d;
        public static int mui_f15_c3=0x7f0a014e;
        public static int mui_f15_c4=0x7f0a014f;
        public static int mui_f15_c5=0x7f0a0150;
        public static int mui_f15_c6=0x7f0a0151;
        public static int mui_f15_c7=0x7f0a0152;
        public static int mui_f9_c0=0x7f0a0153;
        public static int mui_f9_c1=0x7f0a0154;
        public static int mui_f9_c2=0x7f0a0155;
        public static int mui_f9_c3=0x7f0a0156;
        public static int mui_f9_c4=0x7f0a0157;
        public static int mui_f9_c5=0x7f0a0158;
        public static int mui_f9_c6=0x7f0a0159;
        public static int mui_f9_c7=0x7f0a015a;
        public static int orange=0x7f0a015b;
        public static int protocolDialog=0x7f0a015c;
        public static int radio=0x7f0a015d;
        public static int red=0x7f0a015e;
        public static int regist_switch_text_style=0x7f0a015f;
        public static int small_french_grey=0x7f0a0160;
        public static int sms_tip_text_style=0x7f0a0161;
        public static int subSubButtonStyle=0x7f0a0162;
        public static int tc_dialogTheme=0x7f0a0163;
        public static int text_16=0x7f0a0164;
        public static int text_18=0x7f0a0165;
        public static int text_20=0x7f0a0166;
        public static int text_22=0x7f0a0167;
        public static int text_24=0x7f0a0168;
        public static int text_26=0x7f0a0169;
        public static int text_28=0x7f0a016a;
        public static int text_30=0x7f0a016b;
        public static int text_34=0x7f0a016c;
        public static int text_blue_16=0x7f0a016d;
        public static int text_blue_18=0x7f0a016e;
        public static int text_blue_20=0x7f0a016f;
        public static int text_blue_22=0x7f0a0170;
        public static int text_blue_24=0x7f0a0171;
        public static int text_blue_26=0x7f0a0172;
        public static int text_blue_28=0x7f0a0173;
        public static int text_blue_30=0x7f0a0174;
        public static int text_dark_blue_16=0x7f0a0175;
        public static int text_dark_blue_18=0x7f0a0176;
        public static int text_dark_blue_20=0x7f0a0177;
        public static int text_dark_blue_22=0x7f0a0178;
        public static int text_dark_blue_24=0x7f0a0179;
        public static int text_dark_blue_26=0x7f0a017a;
        public static int text_dark_blue_28=0x7f0a017b;
        public static int text_dark_blue_30=0x7f0a017c;
        public static int text_dark_gray_16=0x7f0a017d;
        public static int text_dark_gray_18=0x7f0a017e;
        public static int text_dark_gray_20=0x7f0a017f;
        public static int text_dark_gray_22=0x7f0a0180;
        public static int text_dark_gray_24=0x7f0a0181;
        public static int text_dark_gray_26=0x7f0a0182;
        public static int text_dark_gray_28=0x7f0a0183;
        public static int text_dark_gray_30=0x7f0a0184;
        public static int text_gray_16=0x7f0a0185;
        public static int text_gray_18=0x7f0a0186;
        public static int text_gray_20=0x7f0a0187;
        public static int text_gray_22=0x7f0a0188;
        public static int text_gray_24=0x7f0a0189;
        public static int text_gray_26=0x7f0a018a;
        public static int text_gray_28=0x7f0a018b;
        public static int text_gray_30=0x7f0a018c;
        public static int text_green_16=0x7f0a018d;
        public static int text_green_18=0x7f0a018e;
        public static int text_green_20=0x7f0a018f;
        public static int text_green_22=0x7f0a0190;
        public static int text_green_24=0x7f0a0191;
        public static int text_green_26=0x7f0a0192;
        public static int text_green_28=0x7f0a0193;
        public static int text_green_30=0x7f0a0194;
        public static int text_light_gray_16=0x7f0a0195;
        public static int text_light_gray_18=0x7f0a0196;
        public static int text_light_gray_20=0x7f0a0197;
        public static int text_light_gray_22=0x7f0a0198;
        public static int text_light_gray_24=0x7f0a0199;
        public static int text_light_gray_26=0x7f0a019a;
        public static int text_light_gray_28=0x7f0a019b;
        public static int text_light_gray_30=0x7f0a019c;
        public static int text_orange_16=0x7f0a019d;
        public static int text_orange_18=0x7f0a019e;
        public static int text_orange_20=0x7f0a019f;
        public static int text_orange_22=0x7f0a01a0;
        public static int text_orange_24=0x7f0a01a1;
        public static int text_orange_26=0x7f0a01a2;
        public static int text_orange_28=0x7f0a01a3;
        public static int text_orange_30=0x7f0a01a4;
        public static int text_white_28=0x7f0a01a5;
        public static int titlebar_button_style=0x7f0a01a6;
        public static int top_status_bar=0x7f0a01a7;
        public static int uik_imagesavechoice=0x7f0a01a8;
        public static int uik_imagesavedialog=0x7f0a01a9;
        public static int white14=0x7f0a01aa;
        public static int white15=0x7f0a01ab;
        public static int white16=0x7f0a01ac;
        public static int white18=0x7f0a01ad;
    }

    public static final class string {
        public static int selvodor_privacy_again_title = 0x7f0b0800;
        public static int abc_action_bar_home_description=0x7f0b0057;
        public static int abc_action_bar_up_description=0x7f0b0058;
        public static int abc_action_menu_overflow_description=0x7f0b0059;
        public static int abc_action_mode_done=0x7f0b005a;
        public static int abc_activity_chooser_view_see_all=0x7f0b005b;
        public static int abc_activitychooserview_choose_application=0x7f0b005c;
        public static int abc_searchview_description_clear=0x7f0b005d;
        public static int abc_searchview_description_query=0x7f0b005e;
        public static int abc_searchview_description_search=0x7f0b005f;
        public static int abc_searchview_description_submit=0x7f0b0060;
        public static int abc_searchview_description_voice=0x7f0b0061;
        public static int abc_shareactionprovider_share_with=0x7f0b0062;
        public static int abc_shareactionprovider_share_with_application=0x7f0b0063;
        public static int accountFlag=0x7f0b0064;
        public static int account_label_alipay=0x7f0b0065;
        public static int account_label_taobao=0x7f0b0066;
        public static int action_settings=0x7f0b0067;
        public static int address=0x7f0b0068;
        public static int album_handle_camera=0x7f0b0069;
        public static int album_handle_photo=0x7f0b006a;
        public static int selvodor__login_error_text=0x7f0b006b;
        public static int selvodor_address_picker_cancel_btn=0x7f0b006c;
        public static int selvodor_address_picker_submit_btn=0x7f0b006d;
        public static int selvodor_address_user_delivery_address=0x7f0b006e;
        public static int selvodor_app_name=0x7f0b006f;
        public static int selvodor_child_vaccine_manage=0x7f0b0070;
        public static int selvodor_common_empty_tip=0x7f0b0071;
        public static int selvodor_common_error_tip=0x7f0b0072;
        public static int selvodor_common_error_title=0x7f0b0073;
        public static int selvodor_common_neterror_title=0x7f0b0074;
        public static int selvodor_common_nodata_title=0x7f0b0075;
        public static int selvodor_doctor_list_not_ready=0x7f0b0076;
        public static int selvodor_dr_if_attention_cancel_alert=0x7f0b0077;
        public static int selvodor_dr_if_attention_selected_alert=0x7f0b0078;
        public static int selvodor_dr_if_babyinfo_selected=0x7f0b0079;
        public static int selvodor_dr_if_babyinfo_unselected=0x7f0b007a;
        public static int selvodor_dr_if_carry_phone=0x7f0b007b;
        public static int selvodor_dr_if_crown=0x7f0b007c;
        public static int selvodor_dr_if_dialog_close=0x7f0b007d;
        public static int selvodor_dr_if_label_selected=0x7f0b007e;
        public static int selvodor_dr_if_label_unselected=0x7f0b007f;
        public static int selvodor_dr_if_msg=0x7f0b0080;
        public static int selvodor_dr_if_phone=0x7f0b0081;
        public static int selvodor_empty_no_store_info=0x7f0b0082;
        public static int selvodor_family_no_send_call_time_text=0x7f0b0083;
        public static int selvodor_fd_relatives_member_detail=0x7f0b0084;
        public static int selvodor_fi_locating_failed_weather_info=0x7f0b0085;
        public static int selvodor_fi_network_error_weather_info=0x7f0b0086;
        public static int selvodor_getting_weather_info=0x7f0b0087;
        public static int selvodor_hint_active_search=0x7f0b0088;

        public static int selvodor_hongbao_is_empty=0x7f0b0089;
        public static int selvodor_iconfont_active=0x7f0b008a;
        public static int selvodor_iconfont_arrow_down=0x7f0b008b;
        public static int selvodor_iconfont_arrow_left=0x7f0b008c;
        public static int selvodor_iconfont_arrow_right=0x7f0b008d;
        public static int selvodor_iconfont_arrow_up=0x7f0b008e;
        public static int selvodor_iconfont_call=0x7f0b008f;
        public static int selvodor_iconfont_close_keyboard=0x7f0b0090;
        public static int selvodor_iconfont_cup=0x7f0b0091;
        public static int selvodor_iconfont_diabete=0x7f0b0092;
        public static int selvodor_iconfont_diamond=0x7f0b0093;
        public static int selvodor_iconfont_homepage=0x7f0b0094;
        public static int selvodor_iconfont_msg=0x7f0b0095;
        public static int selvodor_iconfont_my=0x7f0b0096;
        public static int selvodor_iconfont_order=0x7f0b0097;
        public static int selvodor_iconfont_phone=0x7f0b0098;
        public static int selvodor_iconfont_record=0x7f0b0099;
        public static int selvodor_iconfont_set=0x7f0b009a;
        public static int selvodor_in_login=0x7f0b009b;
        public static int selvodor_in_portal_customer_service_phone=0x7f0b009c;
        public static int selvodor_in_portal_customer_service_phone_num=0x7f0b009d;
        public static int selvodor_in_portal_drug_detail_drug_code=0x7f0b009e;
        public static int selvodor_in_portal_drug_detail_expiry_date=0x7f0b009f;
        public static int selvodor_in_portal_drug_detail_flow=0x7f0b00a0;
        public static int selvodor_in_portal_drug_detail_flow_empty=0x7f0b00a1;
        public static int selvodor_in_portal_drug_detail_item_in_date_format=0x7f0b00a2;
        public static int selvodor_in_portal_drug_detail_item_in_out_date_format=0x7f0b00a3;
        public static int selvodor_in_portal_drug_detail_item_out_date_format=0x7f0b00a4;
        public static int selvodor_in_portal_drug_detail_layout_title=0x7f0b00a5;
        public static int selvodor_in_portal_drug_detail_license_number=0x7f0b00a6;
        public static int selvodor_in_portal_drug_detail_pkg_spec=0x7f0b00a7;
        public static int selvodor_in_portal_drug_detail_prepn_type=0x7f0b00a8;
        public static int selvodor_in_portal_drug_detail_production_batch=0x7f0b00a9;
        public static int selvodor_in_portal_drug_detail_production_date=0x7f0b00aa;
        public static int selvodor_in_portal_drug_detail_specifications=0x7f0b00ab;
        public static int selvodor_in_portal_error_title=0x7f0b00ac;
        public static int selvodor_in_portal_iconfont_flower=0x7f0b00ad;
        public static int selvodor_in_portal_iconfont_my=0x7f0b00ae;
        public static int selvodor_in_portal_iconfont_pill=0x7f0b00af;
        public static int selvodor_in_portal_iconfont_right_arrow=0x7f0b00b0;
        public static int selvodor_in_portal_iconfont_scan_code=0x7f0b00b1;
        public static int selvodor_in_portal_iconfont_search=0x7f0b00b2;
        public static int selvodor_in_portal_input_code_error_empty=0x7f0b00b3;
        public static int selvodor_in_portal_input_code_error_unrecognized=0x7f0b00b4;
        public static int selvodor_in_portal_input_code_hint=0x7f0b00b5;
        public static int selvodor_in_portal_input_code_layout_title=0x7f0b00b6;
        public static int selvodor_in_portal_input_code_submit=0x7f0b00b7;
        public static int selvodor_in_portal_input_inspection_code=0x7f0b00b8;
        public static int selvodor_in_portal_inspection_about=0x7f0b00b9;
        public static int selvodor_in_portal_inspection_cancel=0x7f0b00ba;
        public static int selvodor_in_portal_inspection_code_history=0x7f0b00bb;
        public static int selvodor_in_portal_inspection_code_history_empty=0x7f0b00bc;
        public static int selvodor_in_portal_inspection_copyright=0x7f0b00bd;
        public static int selvodor_in_portal_inspection_exit_by_2_click=0x7f0b00be;
        public static int selvodor_in_portal_inspection_logout=0x7f0b00bf;
        public static int selvodor_in_portal_inspection_mine=0x7f0b00c0;
        public static int selvodor_in_portal_inspection_protocol=0x7f0b00c1;
        public static int selvodor_in_portal_inspection_sure=0x7f0b00c2;
        public static int selvodor_in_portal_inspection_verson=0x7f0b00c3;
        public static int selvodor_in_portal_neterror_title=0x7f0b00c4;
        public static int selvodor_in_portal_nodata_title=0x7f0b00c5;
        public static int selvodor_in_portal_profile_arrow=0x7f0b00c6;
        public static int selvodor_in_portal_scan_code_tip=0x7f0b00c7;
        public static int selvodor_in_portal_scan_code_title=0x7f0b00c8;
        public static int selvodor_intelligent_drugkit=0x7f0b00c9;
        public static int selvodor_jishutip_text=0x7f0b00ca;
        public static int selvodor_message=0x7f0b00cb;
        public static int selvodor_my_custome_helpcenter=0x7f0b00cc;
        public static int selvodor_my_doctor=0x7f0b00cd;
        public static int selvodor_my_jf=0x7f0b00ce;
        public static int selvodor_my_manageraddress=0x7f0b00cf;
        public static int selvodor_my_member=0x7f0b00d0;
        public static int selvodor_my_order_title=0x7f0b00d1;
        public static int selvodor_my_visits_order=0x7f0b00d2;
        public static int selvodor_my_whole_title=0x7f0b00d3;
        public static int selvodor_network_error_tip=0x7f0b00d4;
        public static int selvodor_o2o_store_address_tip_no_address=0x7f0b00d5;
        public static int selvodor_o2o_store_address_tip_no_store=0x7f0b00d6;
        public static int selvodor_o2o_store_address_tip_success=0x7f0b00d7;
        public static int selvodor_patient_tag=0x7f0b00d8;
        public static int selvodor_phone=0x7f0b00d9;
        public static int selvodor_plus=0x7f0b00da;
        public static int selvodor_portal_card_title_health_news=0x7f0b00db;
        public static int selvodor_portal_card_title_health_topics=0x7f0b00dc;
        public static int selvodor_prescription_drug_tips=0x7f0b00dd;
        public static int selvodor_prompt_android_not_support_sports=0x7f0b00de;
        public static int selvodor_say_something=0x7f0b00df;
        public static int selvodor_srch_icon_history=0x7f0b00e0;
        public static int selvodor_srch_icon_pills=0x7f0b00e1;
        public static int selvodor_start=0x7f0b00e2;
        public static int selvodor_store_address=0x7f0b00e3;
        public static int selvodor_store_card=0x7f0b00e4;
        public static int selvodor_store_discription=0x7f0b00e5;
        public static int selvodor_store_not_exist=0x7f0b00e6;
        public static int selvodor_store_ontimerate=0x7f0b00e7;
        public static int selvodor_store_peisong=0x7f0b00e8;
        public static int selvodor_store_phone=0x7f0b00e9;
        public static int selvodor_store_phone_value=0x7f0b00ea;
        public static int selvodor_store_timee=0x7f0b00eb;
        public static int selvodor_taobaotip_text=0x7f0b00ec;
        public static int selvodor_ui_icon_back=0x7f0b00ed;
        public static int selvodor_ui_icon_location=0x7f0b00ee;
        public static int selvodor_ui_iconfont_arrow_down=0x7f0b00ef;
        public static int selvodor_ui_iconfont_arrow_right=0x7f0b00f0;
        public static int selvodor_ui_iconfont_arrow_up=0x7f0b00f1;
        public static int selvodor_ui_iconfont_blood_sugar=0x7f0b00f2;
        public static int selvodor_ui_iconfont_diagnostic_record=0x7f0b00f3;
        public static int selvodor_ui_iconfont_location=0x7f0b00f4;
        public static int selvodor_ui_iconfont_news_config=0x7f0b00f5;
        public static int selvodor_ui_iconfont_notification=0x7f0b00f6;
        public static int selvodor_ui_iconfont_scan=0x7f0b00f7;
        public static int selvodor_ui_iconfont_search=0x7f0b00f8;
        public static int selvodor_ui_iconfont_status_cancel=0x7f0b00f9;
        public static int selvodor_ui_iconfont_status_diagnosed=0x7f0b00fa;
        public static int selvodor_ui_iconfont_status_diagnosing=0x7f0b00fb;
        public static int selvodor_ui_iconfont_status_inqueue=0x7f0b00fc;
        public static int selvodor_ui_iconfont_status_refunding=0x7f0b00fd;
        public static int selvodor_ui_iconfont_status_wait_diagnose=0x7f0b00fe;
        public static int selvodor_ui_iconfont_status_waitpay=0x7f0b00ff;
        public static int selvodor_ui_iconfont_store_advisory=0x7f0b0100;
        public static int selvodor_ui_iconfont_store_cat=0x7f0b0101;
        public static int selvodor_ui_iconfont_tab_home=0x7f0b0102;
        public static int selvodor_ui_iconfont_tab_store=0x7f0b0103;
        public static int selvodor_ui_iconfont_tick=0x7f0b0104;
        public static int selvodor_wangxin_icon=0x7f0b0105;
        public static int alimember_account=0x7f0b0106;
        public static int alimember_account_alipay=0x7f0b0107;
        public static int alimember_account_cancel=0x7f0b0108;
        public static int alimember_account_taobao=0x7f0b0109;
        public static int alimember_alert_agree=0x7f0b010a;
        public static int alimember_alert_findpwd=0x7f0b010b;
        public static int alimember_arrow=0x7f0b010c;
        public static int alimember_assist_account_history=0x7f0b010d;
        public static int alimember_assist_account_input=0x7f0b010e;
        public static int alimember_assist_clear=0x7f0b010f;
        public static int alimember_assist_password_hide=0x7f0b0110;
        public static int alimember_assist_password_input=0x7f0b0111;
        public static int alimember_assist_password_show=0x7f0b0112;
        public static int alimember_confirm_agree=0x7f0b0113;
        public static int alimember_hidepwd=0x7f0b0114;
        public static int alimember_password=0x7f0b0115;
        public static int alimember_protocol_agree=0x7f0b0116;
        public static int alimember_protocol_deny=0x7f0b0117;
        public static int alimember_protocol_detail=0x7f0b0118;
        public static int alimember_protocol_important=0x7f0b0119;
        public static int alimember_showpwd=0x7f0b011a;
        public static int alimember_taobao_pro=0x7f0b011b;
        public static int alipayAccountHint=0x7f0b011c;
        public static int alipayLogin=0x7f0b011d;
        public static int alipay_app=0x7f0b011e;
        public static int alipay_cancel=0x7f0b011f;
        public static int alipay_confirm_title=0x7f0b0120;
        public static int alipay_ensure=0x7f0b0121;
        public static int alipay_keyboard=0x7f0b0122;
        public static int alipay_net_error=0x7f0b0123;
        public static int alipay_processing=0x7f0b0124;
        public static int alipay_protocol=0x7f0b0125;
        public static int alipay_redo=0x7f0b0126;
        public static int alipayuserloginTitle=0x7f0b0127;
        public static int aliuser_account_remove_cancel=0x7f0b0128;
        public static int aliuser_account_remove_delete=0x7f0b0129;
        public static int aliuser_account_remove_info=0x7f0b012a;
        public static int aliuser_account_remove_title=0x7f0b012b;
        public static int aliuser_alipay_protocol=0x7f0b012c;
        public static int aliuser_avatar_hint=0x7f0b012d;
        public static int aliuser_help_hint=0x7f0b012e;
        public static int aliuser_login_exception=0x7f0b012f;
        public static int aliuser_login_ing=0x7f0b0130;
        public static int aliuser_sso_v2__confirm_login=0x7f0b0131;
        public static int aliuser_sso_v2_oauth_title=0x7f0b0132;
        public static int aliuser_sso_v2_or=0x7f0b0133;
        public static int aliuser_sso_v2_taobao_login=0x7f0b0134;
        public static int aliuser_sso_v2_yunos_login=0x7f0b0135;
        public static int aliuser_taobao_pro=0x7f0b0136;
        public static int aliuser_taobao_protocol=0x7f0b0137;
        public static int aliusersdk_close=0x7f0b0138;
        public static int aliusersdk_help=0x7f0b0139;
        public static int aliusersdk_help_center=0x7f0b013a;
        public static int aliusersdk_mtop_error=0x7f0b013b;
        public static int aliusersdk_network_error=0x7f0b013c;
        public static int aliusersdk_session_error=0x7f0b013d;
        public static int aliusersdk_taobaouserloginTitle=0x7f0b013e;
        public static int aliusersdk_title_back=0x7f0b013f;
        public static int aljk_family_taobao_icon=0x7f0b0140;
        public static int aljk_info_icon=0x7f0b0141;
        public static int aljk_portal_add=0x7f0b0142;
        public static int aljk_portal_manage_address=0x7f0b0143;
        public static int aljk_profile_address=0x7f0b0144;
        public static int aljk_profile_arrow=0x7f0b0145;
        public static int aljk_profile_back=0x7f0b0146;
        public static int aljk_profile_card=0x7f0b0147;
        public static int aljk_profile_cart=0x7f0b0148;
        public static int aljk_profile_core=0x7f0b0149;
        public static int aljk_profile_dial=0x7f0b014a;
        public static int aljk_profile_favouable=0x7f0b014b;
        public static int aljk_profile_order=0x7f0b014c;
        public static int aljk_profile_setting=0x7f0b014d;
        public static int aljk_ui_back_icon=0x7f0b014e;
        public static int all_pateint_no_data=0x7f0b014f;
        public static int allergy=0x7f0b0150;
        public static int anamnesis=0x7f0b0151;
        public static int app_environment=0x7f0b0152;
        public static int app_name=0x7f0b0153;
        public static int atlasdd_deploy_sucess_tip=0x7f0b0154;
        public static int back_to_nearbyhome=0x7f0b0155;
        public static int bdmb_tips=0x7f0b0156;
        public static int bind_alipay_tip=0x7f0b0157;
        public static int bind_alipayaccount=0x7f0b0158;
        public static int bind_taobao_tip=0x7f0b0159;
        public static int bind_taobaoaccount=0x7f0b015a;
        public static int birthday=0x7f0b015b;
        public static int blood_sugar_empty=0x7f0b015c;
        public static int blood_sugar_load_failed=0x7f0b015d;
        public static int blood_sugar_title=0x7f0b015e;
        public static int blood_type=0x7f0b015f;
        public static int browser_copyright_url=0x7f0b0160;
        public static int browser_init_url=0x7f0b0161;
        public static int browser_protocol_url=0x7f0b0162;
        public static int call_record_title=0x7f0b0163;
        public static int carry_order_no=0x7f0b0164;
        public static int cart_empty=0x7f0b0165;
        public static int cashier_str_null=0x7f0b0166;
        public static int checkBoxText=0x7f0b0167;
        public static int checkCodeLoading=0x7f0b0168;
        public static int choiceregion=0x7f0b0169;
        public static int clientVersion=0x7f0b016a;
        public static int comfirmBind=0x7f0b016b;
        public static int common_storage_name=0x7f0b016c;
        public static int company=0x7f0b016d;
        public static int config_buildNumber=0x7f0b016e;
        public static int config_channel=0x7f0b016f;
        public static int config_initialEnv=0x7f0b0170;
        public static int config_monitor=0x7f0b0171;
        public static int config_platform=0x7f0b0172;
        public static int config_printLog=0x7f0b0173;
        public static int config_symbols=0x7f0b0174;
        public static int config_version=0x7f0b0175;
        public static int confirm=0x7f0b0176;
        public static int confirm_cancel=0x7f0b0177;
        public static int confirm_forceupdate_cancel=0x7f0b0178;
        public static int confirm_forceupdate_install=0x7f0b0179;
        public static int confirm_install_hint=0x7f0b017a;
        public static int confirm_install_hint1=0x7f0b017b;
        public static int confirm_install_taobaoupdata_msg=0x7f0b017c;
        public static int confirm_ok=0x7f0b017d;
        public static int confirm_order_title=0x7f0b017e;
        public static int confirm_phone_msg=0x7f0b017f;
        public static int confirm_phone_title=0x7f0b0180;
        public static int contact_name=0x7f0b0181;
        public static int contact_tel=0x7f0b0182;
        public static int crashHandlerEnabled=0x7f0b0183;
        public static int cube_ptr_hours_ago=0x7f0b0184;
        public static int cube_ptr_last_update=0x7f0b0185;
        public static int cube_ptr_minutes_ago=0x7f0b0186;
        public static int cube_ptr_pull_down=0x7f0b0187;
        public static int cube_ptr_pull_down_to_refresh=0x7f0b0188;
        public static int cube_ptr_refresh_complete=0x7f0b0189;
        public static int cube_ptr_refreshing=0x7f0b018a;
        public static int cube_ptr_release_to_refresh=0x7f0b018b;
        public static int cube_ptr_seconds_ago=0x7f0b018c;
        public static int daily_url=0x7f0b018d;
        public static int ddr_address_nearby_delivery_address=0x7f0b018e;
        public static int ddt_Hide=0x7f0b018f;
        public static int ddt_activity_search_result_no_delivery=0x7f0b0190;
        public static int ddt_address_add=0x7f0b0191;
        public static int ddt_address_city=0x7f0b0192;
        public static int ddt_address_content=0x7f0b0193;
        public static int ddt_address_detail_hint=0x7f0b0194;
        public static int ddt_address_edit=0x7f0b0195;
        public static int ddt_address_full=0x7f0b0196;
        public static int ddt_address_location_hint=0x7f0b0197;
        public static int ddt_address_map_search_hint=0x7f0b0198;
        public static int ddt_address_name=0x7f0b0199;
        public static int ddt_address_name_hint=0x7f0b019a;
        public static int ddt_address_not_in_range=0x7f0b019b;
        public static int ddt_address_phone=0x7f0b019c;
        public static int ddt_address_phone_hint=0x7f0b019d;
        public static int ddt_address_suggest_locate=0x7f0b019e;
        public static int ddt_address_tips=0x7f0b019f;
        public static int ddt_address_user_delivery_address=0x7f0b01a0;
        public static int ddt_alert_title=0x7f0b01a1;
        public static int ddt_alipay_batch_pay_url=0x7f0b01a2;
        public static int ddt_alipay_pay_url=0x7f0b01a3;
        public static int ddt_alipay_to_order_detail=0x7f0b01a4;
        public static int ddt_api3_base_secure_url=0x7f0b01a5;
        public static int ddt_api3_base_url=0x7f0b01a6;
        public static int ddt_atlas_huoyan=0x7f0b01a7;
        public static int ddt_back=0x7f0b01a8;
        public static int ddt_begin_arrive_time=0x7f0b01a9;
        public static int ddt_begin_delivery_time=0x7f0b01aa;
        public static int ddt_cancel=0x7f0b01ab;
        public static int ddt_cancelorder_confirm=0x7f0b01ac;
        public static int ddt_carry=0x7f0b01ad;
        public static int ddt_cash_delivery=0x7f0b01ae;
        public static int ddt_check_code_host=0x7f0b01af;
        public static int ddt_cmbchina=0x7f0b01b0;
        public static int ddt_comment_confirm=0x7f0b01b1;
        public static int ddt_comment_seller_reply_default_name=0x7f0b01b2;
        public static int ddt_complaint_phone=0x7f0b01b3;
        public static int ddt_complete=0x7f0b01b4;
        public static int ddt_confirm=0x7f0b01b5;
        public static int ddt_confirm_date_picker=0x7f0b01b6;
        public static int ddt_confirm_forceupdate_cancel=0x7f0b01b7;
        public static int ddt_confirm_forceupdate_install=0x7f0b01b8;
        public static int ddt_confirm_install_hint=0x7f0b01b9;
        public static int ddt_contact_no_tips=0x7f0b01ba;
        public static int ddt_copy=0x7f0b01bb;
        public static int ddt_del=0x7f0b01bc;
        public static int ddt_dialog_title_update_progress=0x7f0b01bd;
        public static int ddt_dish_search=0x7f0b01be;
        public static int ddt_edit=0x7f0b01bf;
        public static int ddt_edit_address=0x7f0b01c0;
        public static int ddt_empty=0x7f0b01c1;
        public static int ddt_evaluate=0x7f0b01c2;
        public static int ddt_fd_child_add=0x7f0b01c3;
        public static int ddt_fd_child_all=0x7f0b01c4;
        public static int ddt_fd_child_born=0x7f0b01c5;
        public static int ddt_fd_child_calculate=0x7f0b01c6;
        public static int ddt_fd_child_care=0x7f0b01c7;
        public static int ddt_fd_child_health=0x7f0b01c8;
        public static int ddt_fd_child_knowledge=0x7f0b01c9;
        public static int ddt_fd_child_must=0x7f0b01ca;
        public static int ddt_fd_child_next_health=0x7f0b01cb;
        public static int ddt_fd_child_next_vacc=0x7f0b01cc;
        public static int ddt_fd_child_vacc=0x7f0b01cd;
        public static int ddt_fd_diabetes_device_manage=0x7f0b01ce;
        public static int ddt_fd_diabetes_doctor_suggestion=0x7f0b01cf;
        public static int ddt_fd_diabetes_manual_record=0x7f0b01d0;
        public static int ddt_full_amount=0x7f0b01d1;
        public static int ddt_get_self=0x7f0b01d2;
        public static int ddt_have_arrived=0x7f0b01d3;
        public static int ddt_hb_common_error=0x7f0b01d4;
        public static int ddt_hb_detail_deadline=0x7f0b01d5;
        public static int ddt_hb_detail_hongbao_from=0x7f0b01d6;
        public static int ddt_hb_detail_useDesc=0x7f0b01d7;
        public static int ddt_hb_detail_use_guide=0x7f0b01d8;
        public static int ddt_hb_my_hongbao=0x7f0b01d9;
        public static int ddt_hb_store_hongbao=0x7f0b01da;
        public static int ddt_hd_search_text_health=0x7f0b01db;
        public static int ddt_hd_search_text_hint=0x7f0b01dc;
        public static int ddt_hd_search_text_yidiegu=0x7f0b01dd;
        public static int ddt_hongbao_acquire=0x7f0b01de;
        public static int ddt_hongbao_acquiring=0x7f0b01df;
        public static int ddt_hongbao_code_confirm=0x7f0b01e0;
        public static int ddt_hongbao_code_hint=0x7f0b01e1;
        public static int ddt_hongbao_has_acquired=0x7f0b01e2;
        public static int ddt_hongbao_success_title=0x7f0b01e3;
        public static int ddt_hongbao_use_declare2=0x7f0b01e4;
        public static int ddt_if_address=0x7f0b01e5;
        public static int ddt_if_address_location=0x7f0b01e6;
        public static int ddt_if_address_select=0x7f0b01e7;
        public static int ddt_if_attention_cancel_alert=0x7f0b01e8;
        public static int ddt_if_attention_normal=0x7f0b01e9;
        public static int ddt_if_attention_selected=0x7f0b01ea;
        public static int ddt_if_attention_selected_alert=0x7f0b01eb;
        public static int ddt_if_bus=0x7f0b01ec;
        public static int ddt_if_cancel=0x7f0b01ed;
        public static int ddt_if_carry_phone=0x7f0b01ee;
        public static int ddt_if_cart=0x7f0b01ef;
        public static int ddt_if_category_delete=0x7f0b01f0;
        public static int ddt_if_dialog_close=0x7f0b01f1;
        public static int ddt_if_drive=0x7f0b01f2;
        public static int ddt_if_feedback=0x7f0b01f3;
        public static int ddt_if_ic_ding=0x7f0b01f4;
        public static int ddt_if_ic_ka=0x7f0b01f5;
        public static int ddt_if_ic_quan=0x7f0b01f6;
        public static int ddt_if_ic_rubbler=0x7f0b01f7;
        public static int ddt_if_list_address=0x7f0b01f8;
        public static int ddt_if_list_address2=0x7f0b01f9;
        public static int ddt_if_list_hongbao=0x7f0b01fa;
        public static int ddt_if_list_hot=0x7f0b01fb;
        public static int ddt_if_list_money=0x7f0b01fc;
        public static int ddt_if_list_time=0x7f0b01fd;
        public static int ddt_if_menu_notice=0x7f0b01fe;
        public static int ddt_if_message_activity=0x7f0b01ff;
        public static int ddt_if_message_quan=0x7f0b0200;
        public static int ddt_if_message_reserve=0x7f0b0201;
        public static int ddt_if_message_takeout=0x7f0b0202;
        public static int ddt_if_msg=0x7f0b0203;
        public static int ddt_if_my_card=0x7f0b0204;
        public static int ddt_if_my_duihuanquan=0x7f0b0205;
        public static int ddt_if_my_fanka=0x7f0b0206;

        public static int fd_feature_one_new = 2131428241;

        public static int fd_feature_two = 2131428242;

        public static int fd_feature_two_new = 2131428243;

        public static int fd_flowser = 2131428244;

        public static int fd_free = 2131428245;

        public static int fd_fy_manager = 2131428246;

        public static int fd_fy_sign = 2131428247;

        public static int fd_fy_sign_bug = 2131428248;

        public static int fd_fy_sign_diabete_name = 2131428249;

        public static int fd_fy_sign_free = 2131428250;

        public static int fd_fy_sign_full = 2131428251;

        public static int fd_fy_sign_get = 2131428252;

        public static int fd_fy_signfree = 2131428253;

        public static int fd_fycheckprotocol = 2131428254;

        public static int fd_fydoc_error_title = 2131428255;

        public static int fd_fydochealth_error_title = 2131428256;

        public static int fd_getDentifying_code = 2131428257;

        public static int fd_get_code_after_time = 2131428258;

        public static int fd_goonsubmit = 2131428259;

        public static int fd_guide_actionbar_title = 2131428260;

        public static int fd_health_accept = 2131428261;

        public static int fd_health_tip = 2131428262;

        public static int fd_hospitaldistance = 2131428263;

        public static int fd_hospitalless = 2131428264;

        public static int fd_hospitalmore = 2131428265;

        public static int fd_hospitalreginall = 2131428266;

        public static int fd_icon = 2131428267;

        public static int fd_idcard = 2131428268;

        public static int fd_idcard_same = 2131428269;

        public static int fd_interrogation_record = 2131428270;

        public static int fd_login_call = 2131428271;

        public static int fd_look_serviceagreement = 2131428272;

        public static int fd_lookall = 2131428273;

        public static int fd_mainpageconsult = 2131428274;

        public static int fd_man = 2131428275;

        public static int fd_medicine_manager = 2131428276;

        public static int fd_medicinehelp = 2131428277;

        public static int fd_medicinetake = 2131428278;

        public static int fd_medrecord = 2131428279;

        public static int fd_medremind = 2131428280;

        public static int fd_medstarttime = 2131428281;

        public static int fd_medstock = 2131428282;

        public static int fd_member_call_time = 2131428283;

        public static int fd_member_cancel = 2131428284;

        public static int fd_member_tip_one = 2131428285;

        public static int fd_member_tip_two = 2131428286;

        public static int fd_more = 2131428287;

        public static int fd_msg = 2131428288;

        public static int fd_my_drugkit = 2131428289;

        public static int fd_mydoctor = 2131428290;

        public static int fd_name = 2131428291;

        public static int fd_new_apply = 2131428292;

        public static int fd_news = 2131428293;

        public static int fd_next_arrow = 2131428294;

        public static int fd_nickname = 2131428295;

        public static int fd_no_data = 2131428296;

        public static int fd_no_diabetes_doctor = 2131428297;

        public static int fd_no_news = 2131428298;

        public static int fd_nosign_family_doctor = 2131428299;

        public static int fd_oneself_mobile_phone = 2131428300;

        public static int fd_open_free = 2131428301;

        public static int fd_open_service = 2131428302;

        public static int fd_open_tip = 2131428303;

        public static int fd_packup = 2131428304;

        public static int fd_patient_accept = 2131428305;

        public static int fd_patient_search = 2131428306;

        public static int fd_phone = 2131428307;

        public static int fd_phone_asking = 2131428308;

        public static int fd_phonetip = 2131428309;

        public static int fd_proficient_visit_list = 2131428310;

        public static int fd_really_name = 2131428311;

        public static int fd_record_phone = 2131428312;

        public static int fd_regin = 2131428313;

        public static int fd_region = 2131428314;

        public static int fd_reject_doctor_after = 2131428315;

        public static int fd_reject_reason_title = 2131428316;

        public static int fd_relatives_30_days_none = 2131428317;

        public static int fd_relatives_actionbar_title = 2131428318;

        public static int fd_relatives_add_actionbar_title = 2131428319;

        public static int fd_relatives_add_apply = 2131428320;

        public static int fd_relatives_add_phone_hint = 2131428321;

        public static int fd_relatives_add_phone_title = 2131428322;

        public static int fd_relatives_add_tip = 2131428323;

        public static int fd_relatives_diabetes_manage = 2131428324;

        public static int fd_relatives_diabetes_title = 2131428325;

        public static int fd_relatives_doctor_advice_none = 2131428326;

        public static int fd_relatives_doctor_advice_title = 2131428327;

        public static int fd_relatives_info_none = 2131428328;

        public static int fd_relatives_more = 2131428329;

        public static int fd_relatives_no_diabetes_service = 2131428330;

        public static int fd_relatives_nodata = 2131428331;

        public static int fd_relatives_records_none = 2131428332;

        public static int fd_remain_call_time = 2131428333;

        public static int fd_save_phone = 2131428334;

        public static int fd_select_region = 2131428335;

        public static int fd_selectdocotor_tips = 2131428336;

        public static int fd_selectfydoctor_region = 2131428337;

        public static int fd_selectfydoctor_title = 2131428338;

        public static int fd_send_dentifying_code = 2131428339;

        public static int fd_service_number = 2131428340;

        public static int fd_servicetitle = 2131428341;

        public static int fd_sex = 2131428342;

        public static int fd_sign_approvol = 2131428343;

        public static int fd_sign_countting = 2131428344;

        public static int fd_sign_failed = 2131428345;

        public static int fd_sign_null_tip = 2131428346;

        public static int fd_sign_reason = 2131428347;

        public static int fd_sign_selecttry = 2131428348;

        public static int fd_sign_send = 2131428349;

        public static int fd_sign_tips = 2131428350;

        public static int fd_signless = 2131428351;

        public static int fd_signmore = 2131428352;

        public static int fd_star_paitent = 2131428353;

        public static int fd_store_phone_value = 2131428354;

        public static int fd_submit_application = 2131428355;

        public static int fd_sure = 2131428356;

        public static int fd_switchdelete = 2131428357;

        public static int fd_text_tip_str = 2131428358;

        public static int fd_tip = 2131428359;

        public static int fd_to_check = 2131428360;

        public static int fd_to_sigh = 2131428361;

        public static int fd_vaccineclassly = 2131428362;

        public static int fd_vaccinedetaile = 2131428363;

        public static int fd_verificode = 2131428364;

        public static int fd_verifidecode = 2131428365;

        public static int fd_whole = 2131428366;

        public static int fd_wholeregion = 2131428367;

        public static int fd_woman = 2131428368;

        public static int fd_write_Dentifying_code = 2131428369;

        public static int fd_write_detaileaddress = 2131428370;

        public static int fd_write_idcardnum = 2131428371;

        public static int fd_write_personinfo = 2131428372;

        public static int fd_write_phonenum = 2131428373;

        public static int fd_your_bg_suggest = 2131428374;

        public static int findPwdOther = 2131428375;

        public static int findPwdTitle = 2131428376;

        public static int find_pwd_confirm = 2131428377;

        public static int find_pwd_hint = 2131428378;

        public static int find_pwd_phone_hint = 2131428379;

        public static int finish_error_text = 2131428380;

        public static int flybird_bl_tips = 2131428381;

        public static int flybird_bl_val_failed = 2131428382;

        public static int flybird_bl_val_ok = 2131428383;

        public static int flybird_fp_open = 2131428384;

        public static int flybird_fp_retry_tips = 2131428385;

        public static int flybird_fp_tips = 2131428386;

        public static int flybird_fp_val_failed = 2131428387;

        public static int flybird_fp_val_ok = 2131428388;

        public static int flybird_fp_validating = 2131428389;

        public static int flybird_mobilegwerror_tips = 2131428390;

        public static int forgetPwd = 2131428391;

        public static int gender = 2131428392;

        public static int gender_man = 2131428393;

        public static int gender_woman = 2131428394;

        public static int getCheckCode = 2131428395;

        public static int gravity_center = 2131428396;

        public static int gravity_left = 2131428397;

        public static int gravity_right = 2131428398;

        public static int health_record_title = 2131428399;

        public static int heatlh_address = 2131428400;

        public static int heatlh_user_name = 2131428401;

        public static int height = 2131428402;

        public static int hello_blank_fragment = 2131428403;

        public static int hello_world = 2131428404;

        public static int hint_code = 2131428405;

        public static int hint_id_code_error = 2131428406;

        public static int hint_phone = 2131428407;

        public static int hongbao_receive = 2131428408;

        public static int hongbao_received = 2131428409;

        public static int hongbao_validity = 2131428410;

        public static int id_card = 2131428411;

        public static int id_card_empty = 2131428412;

        public static int id_card_hidden = 2131428413;

        public static int id_card_limit = 2131428414;

        public static int id_no = 2131428415;

        public static int iknow = 2131428416;

        public static int inputAlipayPwdHint = 2131428417;

        public static int inputPwdHint = 2131428418;

        public static int input_mobile = 2131428419;

        public static int input_search_name = 2131428420;

        public static int install = 2131428421;

        public static int insurance_card = 2131428422;

        public static int intent_key_delivery_address_city = 2131428423;

        public static int intent_key_delivery_address_suggest = 2131428424;

        public static int isKillProcessOnExit = 2131428425;

        public static int isShowIntro = 2131428426;

        public static int isprintlog = 2131428427;

        public static int jk_actionbar_edit = 2131428428;

        public static int jk_actionbar_save = 2131428429;

        public static int jk_address_select_area = 2131428430;

        public static int jk_babyinfo_selected = 2131428431;

        public static int jk_babyinfo_unselected = 2131428432;

        public static int jk_cancel_order = 2131428433;

        public static int jk_care_remind = 2131428434;

        public static int jk_care_remind_fail = 2131428435;

        public static int jk_chart_example = 2131428436;

        public static int jk_confirm = 2131428437;

        public static int jk_conplex = 2131428438;

        public static int jk_default = 2131428439;

        public static int jk_detail_old_price = 2131428440;

        public static int jk_detail_send_cost = 2131428441;

        public static int jk_dialog_no_save = 2131428442;

        public static int jk_dialog_save = 2131428443;

        public static int jk_dm_back = 2131428444;

        public static int jk_fd_child_add = 2131428445;

        public static int jk_if_back = 2131428446;

        public static int jk_if_cert = 2131428447;

        public static int jk_if_cert_fill = 2131428448;

        public static int jk_if_close = 2131428449;

        public static int jk_if_my_orders = 2131428450;

        public static int jk_if_question = 2131428451;

        public static int jk_if_store_cat = 2131428452;

        public static int jk_if_store_tel = 2131428453;

        public static int jk_im_no_data = 2131428454;

        public static int jk_location = 2131428455;

        public static int jk_location_blank = 2131428456;

        public static int jk_location_fill = 2131428457;

        public static int jk_mobile_consultation_online = 2131428458;

        public static int jk_moblie_record = 2131428459;

        public static int jk_msg_enter = 2131428460;

        public static int jk_network_error = 2131428461;

        public static int jk_no_data_tip = 2131428462;

        public static int jk_no_doctor_visit_tip = 2131428463;

        public static int jk_phone_calling = 2131428464;

        public static int jk_phone_name = 2131428465;

        public static int jk_phone_num = 2131428466;

        public static int jk_right_arrow = 2131428467;

        public static int jk_save_address = 2131428468;

        public static int jk_scan = 2131428469;

        public static int jk_search = 2131428470;

        public static int jk_store_classfify = 2131428471;

        public static int jk_store_price = 2131428472;

        public static int jk_store_search_title = 2131428473;

        public static int jk_tab_cart = 2131428474;

        public static int jk_tab_cart_fill = 2131428475;

        public static int jk_tab_home = 2131428476;

        public static int jk_tab_home_fill = 2131428477;

        public static int jk_tab_mine = 2131428478;

        public static int jk_tab_mine_fill = 2131428479;

        public static int jk_tab_store = 2131428480;

        public static int jk_tab_store_home = 2131428481;

        public static int jk_tip = 2131428482;

        public static int jk_tip_callphone = 2131428483;

        public static int kakalib_bar_qr_code_index = 2131428484;

        public static int kakalib_bar_qr_code_store = 2131428485;

        public static int keyboard_alipay = 2131428486;

        public static int keyboard_more_abc = 2131428487;

        public static int keyboard_more_num = 2131428488;

        public static int keyboard_ok = 2131428489;

        public static int keyboard_space = 2131428490;

        public static int locate_error_hint = 2131428491;

        public static int locate_error_title = 2131428492;

        public static int locate_iknow_hint = 2131428493;

        public static int locate_nodaddress_tips = 2131428494;

        public static int locate_readdress_tips = 2131428495;

        public static int login = 2131428496;

        public static int loginPasswordFlag = 2131428497;

        public static int loginSmsForMobileTip = 2131428498;

        public static int login_confirm_text = 2131428499;

        public static int login_verify_title = 2131428500;

        public static int main_account_type = 2131428501;

        public static int marriage = 2131428502;

        public static int max_search_symptoms = 2131428503;

        public static int mini_add_fp = 2131428504;

        public static int mini_already_download = 2131428505;

        public static int mini_auth_bracelet = 2131428506;

        public static int mini_auth_service_down_tips = 2131428507;

        public static int mini_back = 2131428508;

        public static int mini_bl_open_failed = 2131428509;

        public static int mini_bl_open_failed_exit = 2131428510;

        public static int mini_bl_setting = 2131428511;

        public static int mini_bl_validate_failed_change_pwd = 2131428512;

        public static int mini_bluetooth_open_ok = 2131428513;

        public static int mini_bracelet = 2131428514;

        public static int mini_bracelet_connected = 2131428515;

        public static int mini_bracelet_scan = 2131428516;

        public static int mini_cannot_get_download_url = 2131428517;

        public static int mini_debuglog = 2131428518;

        public static int mini_download = 2131428519;

        public static int mini_env_pre = 2131428520;

        public static int mini_expiry_date_content = 2131428521;

        public static int mini_expiry_date_title = 2131428522;

        public static int mini_fp_no_open_pay = 2131428523;

        public static int mini_fp_validate_failuer = 2131428524;

        public static int mini_fp_validate_failuer_for = 2131428525;

        public static int mini_http_url = 2131428526;

        public static int mini_input_pwd = 2131428527;

        public static int mini_install_tips = 2131428528;

        public static int mini_net_error_weak = 2131428529;

        public static int mini_no_download_url = 2131428530;

        public static int mini_open_bluetooth = 2131428531;

        public static int mini_open_bluetooth_now = 2131428532;

        public static int mini_open_bluetooth_tips = 2131428533;

        public static int mini_start_download = 2131428534;

        public static int mini_temp_support_xiaomi = 2131428535;

        public static int mini_to_open = 2131428536;

        public static int mini_to_open_error = 2131428537;

        public static int mobile_checkCode = 2131428538;

        public static int modify_error = 2131428539;

        public static int monkey_switch = 2131428540;

        public static int monkey_user_name = 2131428541;

        public static int msg_tap_to_continue = 2131428542;

        public static int my_item_contact = 2131428543;

        public static int nation = 2131428544;

        public static int near_network_error_check_hint = 2131428545;

        public static int near_network_error_title = 2131428546;

        public static int near_selectpoint = 2131428547;

        public static int nearby_shop_list_image_hint = 2131428548;

        public static int net_error_tip = 2131428549;

        public static int net_error_title = 2131428550;

        public static int net_no_use = 2131428551;

        public static int network_error = 2131428552;

        public static int network_error_check_hint = 2131428553;

        public static int network_error_check_network = 2131428554;

        public static int network_error_interupted = 2131428555;

        public static int network_error_ssl_error = 2131428556;

        public static int network_error_title = 2131428557;

        public static int network_error_wait_retry = 2131428558;

        public static int network_try_title = 2131428559;

        public static int new_patient = 2131428560;

        public static int nextStep = 2131428561;

        public static int no = 2131428562;

        public static int no_apply = 2131428563;

        public static int no_cut_line_title = 2131428564;

        public static int no_data_title = 2131428565;

        public static int no_empity_title = 2131428566;

        public static int no_new_signed_patient = 2131428567;

        public static int no_patient = 2131428568;

        public static int noalbum_error_title = 2131428569;

        public static int nocoupon_error_title = 2131428570;

        public static int nodata_title = 2131428571;

        public static int not_signed_tip = 2131428572;

        public static int notice_errorupdate = 2131428573;

        public static int notice_noupdate = 2131428574;

        public static int notice_undercapacity = 2131428575;

        public static int notice_update_app = 2131428576;

        public static int notice_update_checking = 2131428577;

        public static int notice_update_err_io = 2131428578;

        public static int notice_update_err_md5 = 2131428579;

        public static int notice_update_err_network = 2131428580;

        public static int notice_update_err_nonetwork = 2131428581;

        public static int notice_update_err_url = 2131428582;

        public static int notice_update_service_err = 2131428583;

        public static int o2o_empty_error_tip = 2131428584;

        public static int o2o_empty_error_title = 2131428585;

        public static int online_url = 2131428586;

        public static int order_cancel_success = 2131428587;

        public static int order_detail = 2131428588;

        public static int order_detail_arrive_time = 2131428589;

        public static int order_detail_menu_time = 2131428590;

        public static int order_detail_note = 2131428591;

        public static int order_detail_paysuccess = 2131428592;

        public static int order_detail_status = 2131428593;

        public static int kakalib_bar_qr_code = 2131427329;

        public static int kakalib_ok = 2131427330;

        public static int mini_agree = 2131427331;

        public static int mini_app_error = 2131427332;

        public static int mini_cancel = 2131427333;

        public static int mini_card_no = 2131427334;

        public static int mini_card_type = 2131427335;

        public static int mini_countdown_info = 2131427336;

        public static int mini_date = 2131427337;

        public static int mini_date_hint = 2131427338;

        public static int mini_debug_app_error = 2131427339;

        public static int mini_error_title_default = 2131427340;

        public static int mini_format_error = 2131427341;

        public static int mini_id_no = 2131427342;

        public static int mini_iknow = 2131427343;

        public static int mini_loading = 2131427344;

        public static int mini_net_error = 2131427345;

        public static int mini_no_input = 2131427346;

        public static int mini_page_add_hint = 2131427347;

        public static int mini_page_add_other_pay = 2131427348;

        public static int mini_page_add_tips = 2131427349;

        public static int mini_page_add_title = 2131427350;

        public static int mini_page_input_id_hint = 2131427351;

        public static int mini_page_input_name_hint = 2131427352;

        public static int mini_page_msg_check = 2131427353;

        public static int mini_page_msg_choose_type = 2131427354;

        public static int mini_page_msg_title = 2131427355;

        public static int mini_page_name = 2131427356;

        public static int mini_page_next = 2131427357;

        public static int mini_password = 2131427358;

        public static int mini_password_hint = 2131427359;

        public static int mini_phone_no = 2131427360;

        public static int mini_phone_no_hint = 2131427361;

        public static int mini_quickpay_protocol = 2131427362;

        public static int mini_redo = 2131427363;

        public static int mini_safe_no = 2131427364;

        public static int mini_safe_no_hint = 2131427365;

        public static int mini_str_null = 2131427366;

        public static int mini_weakpassword_error_same = 2131427367;

        public static int mini_weakpassword_error_serial = 2131427368;

        public static int msp_PermissionDesCription = 2131427369;

        public static int msp_action_settings = 2131427370;

        public static int msp_alert_dialog_title = 2131427371;

        public static int msp_alert_title = 2131427372;

        public static int msp_allow_back_hint = 2131427373;

        public static int msp_app_error = 2131427374;

        public static int msp_app_name = 2131427375;

        public static int msp_btn_ok = 2131427376;

        public static int msp_channel_state = 2131427377;

        public static int msp_close = 2131427378;

        public static int msp_confirm_install_hint = 2131427379;

        public static int msp_debug_app_error = 2131427380;

        public static int msp_debug_null_data = 2131427381;

        public static int msp_debug_win_data_error = 2131427382;

        public static int msp_download_fail = 2131427383;

        public static int msp_download_progress = 2131427384;

        public static int msp_error_title_default = 2131427385;

        public static int msp_exit = 2131427386;

        public static int msp_install_continue = 2131427387;

        public static int msp_loading_default = 2131427388;

        public static int msp_memo_app_cancel = 2131427389;

        public static int msp_memo_repeat_pay = 2131427390;

        public static int msp_memo_server_cancel = 2131427391;

        public static int msp_memo_user_cancel = 2131427392;

        public static int msp_mini_card_type_text = 2131427393;

        public static int msp_mini_choose_identitify = 2131427394;

        public static int msp_mini_read_protocal_title = 2131427395;

        public static int msp_mini_safty_code_info = 2131427396;

        public static int msp_mini_safty_code_title = 2131427397;

        public static int msp_net_error = 2131427398;

        public static int msp_net_error_exit = 2131427399;

        public static int msp_off = 2131427400;

        public static int msp_on = 2131427401;

        public static int msp_please_input = 2131427402;

        public static int msp_redo = 2131427403;

        public static int msp_security_monitor = 2131427404;

        public static int msp_start_download = 2131427405;

        public static int msp_str_null = 2131427406;

        public static int msp_update_notify = 2131427407;

        public static int msp_xlistview_footer_hint_no_more = 2131427408;

        public static int msp_xlistview_footer_hint_normal = 2131427409;

        public static int msp_xlistview_footer_hint_ready = 2131427410;

        public static int msp_xlistview_header_hint_loading = 2131427411;

        public static int msp_xlistview_header_hint_normal = 2131427412;

        public static int msp_xlistview_header_hint_ready = 2131427413;

        public static int msp_xlistview_header_last_time = 2131427414;
    }

    public static final class id {
        public static int later_btn = 0x7f0d1400;
        public static int upgrade_btn = 0x7f0d1401;
        public static int later_layout = 0x7f0d1402;
        public static int upgrade_des = 0x7f0d1403;
        public static int upgrade_downloading_progress = 0x7f0d1404;
        public static int upgrade_downloading_progress_text = 0x7f0d1405;
        public static int selvodor_privacy_webview = 0x7f0d0800;
        public static int selvodor_privacy_agree = 0x7f0d0801;
        public static int selvodor_privacy_disagree = 0x7f0d0802;
        public static int selvodor_privacy_positiveBtn = 0x7f0d0803;
        public static int selvodor_privacy_negativeBtn = 0x7f0d0804;
        public static int selvodor_privacy_again_title = 0x7f0d0805;
        public static int base_main_container = 0x7f0d00c8;
        public static int beginning = 0x7f0d0049;
        public static int big_gallery = 0x7f0d01e0;
        public static int bindConfirm = 0x7f0d00aa;
        public static int body = 0x7f0d021a;
        public static int both = 0x7f0d0052;
        public static int bottom = 0x7f0d002e;
        public static int btnBeauty = 0x7f0d0160;
        public static int btnBlack = 0x7f0d0166;
        public static int btnCamera = 0x7f0d017d;
        public static int btnCancel = 0x7f0d0167;
        public static int btnClose = 0x7f0d017f;
        public static int btnColorful = 0x7f0d015f;
        public static int btnContainer = 0x7f0d0142;
        public static int btnCover = 0x7f0d0169;
        public static int btnDefault = 0x7f0d015e;
        public static int btnExcellent = 0x7f0d0165;
        public static int btnFile = 0x7f0d017e;
        public static int btnFilm = 0x7f0d0163;
        public static int btnLomo = 0x7f0d0161;
        public static int btnOldtime = 0x7f0d0162;
        public static int btnRotate = 0x7f0d0168;
        public static int btnSave = 0x7f0d016a;
        public static int btnSunrise = 0x7f0d0164;
        public static int btn_wrap = 0x7f0d017c;
        public static int button_accept = 0x7f0d01a6;
        public static int button_cancel = 0x7f0d01a5;
        public static int button_del = 0x7f0d0200;
        public static int cancel_btn = 0x7f0d00c1;
        public static int cancel_button = 0x7f0d0005;
        public static int center = 0x7f0d002f;
        public static int center_horizontal = 0x7f0d0030;
        public static int center_vertical = 0x7f0d0031;
        public static int changeToSystem = 0x7f0d01bc;
        public static int change_suit = 0x7f0d0059;
        public static int checkCodeGetContainer = 0x7f0d013b;
        public static int checkCodeGetter = 0x7f0d0126;
        public static int checkCodeImg = 0x7f0d0140;
        public static int checkCodeInputBox = 0x7f0d013c;
        public static int checkCodeSend = 0x7f0d0236;
        public static int checkCodeSendButton = 0x7f0d013a;
        public static int checkCodeSendInputBox = 0x7f0d0138;
        public static int checkCodeTips = 0x7f0d013f;
        public static int checkbox = 0x7f0d0089;
        public static int checked = 0x7f0d0281;
        public static int childList = 0x7f0d028d;
        public static int choiceRegionTableView = 0x7f0d00a6;
        public static int city_picker = 0x7f0d00bf;
        public static int clearButton = 0x7f0d0144;
        public static int clickRemove = 0x7f0d0042;
        public static int click_remove = 0x7f0d0006;
        public static int clip_horizontal = 0x7f0d0032;
        public static int clip_vertical = 0x7f0d0033;
        public static int close = 0x7f0d0174;
        public static int codeGetterContainer = 0x7f0d00a8;
        public static int collapseActionView = 0x7f0d004e;
        public static int comfirmSetting = 0x7f0d0232;
        public static int confirm = 0x7f0d01ad;
        public static int confirm_area = 0x7f0d01a8;
        public static int contact_item_head = 0x7f0d021c;
        public static int contact_item_header_text = 0x7f0d021d;
        public static int contact_list_item_head = 0x7f0d0159;
        public static int contacts_letters_list = 0x7f0d00b1;
        public static int content = 0x7f0d0143;
        public static int contentDialog = 0x7f0d01a1;
        public static int contentName = 0x7f0d0141;
        public static int content_blcok = 0x7f0d0173;
        public static int content_edit = 0x7f0d0201;
        public static int content_item = 0x7f0d009b;
        public static int content_layout = 0x7f0d00a2;
        public static int content_tv = 0x7f0d00a3;
        public static int copyright = 0x7f0d00d0;
        public static int core_head_show_search_text = 0x7f0d018f;
        public static int countdown_divider_1 = 0x7f0d0114;
        public static int countdown_divider_2 = 0x7f0d0116;
        public static int countdown_hour = 0x7f0d0113;
        public static int countdown_minute = 0x7f0d0115;
        public static int countdown_second = 0x7f0d0117;
        public static int cricle = 0x7f0d0047;
        public static int custom = 0x7f0d005a;
        public static int custom_check_box = 0x7f0d0155;
        public static int customer_service_phone_arrow = 0x7f0d00fc;
        public static int customer_service_phone_tip = 0x7f0d00fa;
        public static int customer_service_phone_txt = 0x7f0d00fb;
        public static int datePicker1 = 0x7f0d0255;
        public static int day_wheel = 0x7f0d01b0;
        public static int ddt_confirm = 0x7f0d017a;
        public static int ddt_head_search_show_history_item_text = 0x7f0d0180;
        public static int ddt_nologin_button = 0x7f0d0105;
        public static int ddt_nologin_text = 0x7f0d0104;
        public static int ddt_order_nologin_error_page_wrapper = 0x7f0d00c4;
        public static int ddt_refresh = 0x7f0d02a9;
        public static int ddt_splash_icon = 0x7f0d016b;
        public static int ddt_tab_title = 0x7f0d0192;
        public static int ddt_unrate_new = 0x7f0d0193;
        public static int ddt_wheel_mark = 0x7f0d0178;
        public static int ddt_wheel_time_list = 0x7f0d0179;
        public static int ddt_wheel_wrap = 0x7f0d0176;
        public static int decode = 0x7f0d0007;
        public static int decode_failed = 0x7f0d0008;
        public static int decode_succeeded = 0x7f0d0009;
        public static int default_activity_button = 0x7f0d0085;
        public static int dialog = 0x7f0d005f;
        public static int dialog_content = 0x7f0d01a2;
        public static int dialog_foot_relayout = 0x7f0d01a7;
        public static int dialog_linear_layout = 0x7f0d000a;
        public static int dialog_rootView = 0x7f0d01a0;
        public static int disableHome = 0x7f0d003c;
        public static int disabled = 0x7f0d0053;
        public static int divider = 0x7f0d027e;
        public static int dm_more = 0x7f0d000b;
        public static int doctor_number = 0x7f0d009e;
        public static int doctor_tag_name = 0x7f0d01da;
        public static int dot = 0x7f0d0129;
        public static int downloadBar = 0x7f0d02a4;
        public static int downloadImage = 0x7f0d02a2;
        public static int downloadText = 0x7f0d02a3;
        public static int drag_handle = 0x7f0d000c;
        public static int dropdown = 0x7f0d0060;
        public static int drug_img_wrap = 0x7f0d0099;
        public static int editTextNum = 0x7f0d0158;
        public static int editTextView = 0x7f0d0157;
        public static int edit_query = 0x7f0d008d;
        public static int eglView = 0x7f0d015c;
        public static int empty_icon = 0x7f0d01f4;
        public static int empty_layout = 0x7f0d0217;
        public static int empty_list = 0x7f0d01ea;
        public static int empty_page = 0x7f0d01f3;
        public static int empty_tip = 0x7f0d01eb;
        public static int empty_title = 0x7f0d01f5;
        public static int encode_failed = 0x7f0d000d;
        public static int encode_succeeded = 0x7f0d000e;
        public static int end = 0x7f0d004a;
        public static int environment_type = 0x7f0d00b9;
        public static int error_button = 0x7f0d0286;
        public static int error_container = 0x7f0d022d;
        public static int error_icon = 0x7f0d0282;
        public static int error_subTitle = 0x7f0d0285;
        public static int error_text = 0x7f0d0283;
        public static int error_title = 0x7f0d0284;
        public static int error_view = 0x7f0d0297;
        public static int expand_activities_button = 0x7f0d0083;
        public static int expand_collapse = 0x7f0d000f;
        public static int expand_text = 0x7f0d0010;
        public static int expandable_text = 0x7f0d0011;
        public static int expanded_menu = 0x7f0d0088;
        public static int fast = 0x7f0d0061;
        public static int favorites = 0x7f0d00d3;
        public static int fd_error_layout = 0x7f0d01e6;
        public static int fd_middle_title = 0x7f0d00b8;
        public static int fd_network_error_layout = 0x7f0d01e7;
        public static int fd_title = 0x7f0d00b4;
        public static int fill = 0x7f0d0029;
        public static int fill_and_stroke = 0x7f0d002a;
        public static int fill_horizontal = 0x7f0d0034;
        public static int fill_vertical = 0x7f0d0035;
        public static int filter_child_text = 0x7f0d0292;
        public static int filter_group_text = 0x7f0d0294;
        public static int flingRemove = 0x7f0d0043;
        public static int flip = 0x7f0d005b;
        public static int flybird_bottomalignwindow_body = 0x7f0d01b3;
        public static int flybird_bottomalignwindow_container = 0x7f0d01b2;
        public static int flybird_dialog_layout = 0x7f0d01b4;
        public static int flybird_hdpay_btnDivider = 0x7f0d01b9;
        public static int flybird_hdpay_cancel = 0x7f0d01b8;
        public static int flybird_hdpay_icon = 0x7f0d01b5;
        public static int flybird_hdpay_loading = 0x7f0d01b6;
        public static int flybird_hdpay_toPwd = 0x7f0d01ba;
        public static int flybird_layout = 0x7f0d01d3;
        public static int flybird_main_layout = 0x7f0d01cf;
        public static int flybird_title_layout = 0x7f0d01d0;
        public static int fragment_container = 0x7f0d00ca;
        public static int gridview = 0x7f0d0012;
        public static int groupList = 0x7f0d028c;
        public static int guide_dots = 0x7f0d0246;
        public static int handleImageWrap = 0x7f0d017b;
        public static int hidePwd = 0x7f0d0146;
        public static int holderView = 0x7f0d0221;
        public static int home = 0x7f0d0013;
        public static int homeAsUp = 0x7f0d003d;
        public static int home_action_bar = 0x7f0d00e7;
        public static int horizontal = 0x7f0d002c;
        public static int horizontal_divider = 0x7f0d011a;
        public static int hosiptalLever_diss = 0x7f0d0224;
        public static int hosiptal_img = 0x7f0d009a;
        public static int hosiptal_lever_lv = 0x7f0d0223;
        public static int hosiptal_lever_view = 0x7f0d0225;
        public static int hospital_address = 0x7f0d009f;
        public static int hospital_grade = 0x7f0d009d;
        public static int hospital_km = 0x7f0d00a0;
        public static int hospital_name = 0x7f0d009c;
        public static int icon = 0x7f0d0086;
        public static int iconfont = 0x7f0d006f;
        public static int iconfont_toast_icon = 0x7f0d027b;
        public static int ifRoom = 0x7f0d004f;
        public static int image = 0x7f0d0084;
        public static int imageButtonSwitch = 0x7f0d0202;
        public static int image_choice = 0x7f0d028e;
        public static int img = 0x7f0d0295;
        public static int img_delete_icon = 0x7f0d01d8;
        public static int img_desc = 0x7f0d0291;
        public static int img_desc_layout = 0x7f0d028f;
        public static int img_upload_image = 0x7f0d01d4;
        public static int indicator = 0x7f0d027d;
        public static int iv_account_out = 0x7f0d023c;
        public static int jk_base_activity_content = 0x7f0d01e3;
        public static int jk_base_activity_title = 0x7f0d01e2;
        public static int jk_error_page = 0x7f0d01e4;
        public static int jk_sliding_tab_txt = 0x7f0d01fd;
        public static int jk_title_center_txt = 0x7f0d01f0;
        public static int jk_title_custom_layout = 0x7f0d01ef;
        public static int jk_title_left_icon = 0x7f0d01ed;
        public static int jk_title_left_layout = 0x7f0d01ec;
        public static int jk_title_left_txt = 0x7f0d01ee;
        public static int jk_title_right_layout = 0x7f0d01f1;
        public static int jk_title_right_txt = 0x7f0d01f2;
        public static int key_123 = 0x7f0d020b;
        public static int key_4 = 0x7f0d01c4;
        public static int key_ABC = 0x7f0d0208;
        public static int key_bottom = 0x7f0d020a;
        public static int key_del = 0x7f0d01ce;
        public static int key_del1 = 0x7f0d0209;
        public static int key_enter = 0x7f0d020d;
        public static int key_num_0 = 0x7f0d01cd;
        public static int key_num_1 = 0x7f0d01c0;
        public static int key_num_2 = 0x7f0d01c1;
        public static int key_num_3 = 0x7f0d01c2;
        public static int key_num_5 = 0x7f0d01c5;
        public static int key_num_6 = 0x7f0d01c6;
        public static int key_num_7 = 0x7f0d01c8;
        public static int key_num_8 = 0x7f0d01c9;
        public static int key_num_9 = 0x7f0d01ca;
        public static int key_num_del1 = 0x7f0d0203;
        public static int key_num_dot = 0x7f0d01cc;
        public static int key_space = 0x7f0d020c;
        public static int keyboard_layout = 0x7f0d01bb;
        public static int keyboard_view = 0x7f0d01bd;
        public static int launch_product_query = 0x7f0d0014;
        public static int layout_mask = 0x7f0d01d5;
        public static int lazy = 0x7f0d0063;
        public static int left = 0x7f0d0036;
        public static int left_back = 0x7f0d00b3;
        public static int left_back_view = 0x7f0d018d;
        public static int left_button = 0x7f0d0015;
        public static int left_image_text = 0x7f0d014e;
        public static int left_wheel = 0x7f0d01aa;
        public static int letterText = 0x7f0d020e;
        public static int line = 0x7f0d02a1;
        public static int linearLayout1 = 0x7f0d0132;
        public static int link_text = 0x7f0d0156;
        public static int listLayout = 0x7f0d028b;
        public static int listMode = 0x7f0d0039;
        public static int list_getmore_foot = 0x7f0d0276;
        public static int list_getmore_foot_tv = 0x7f0d0278;
        public static int list_getmore_parent = 0x7f0d0275;
        public static int list_getmore_progress = 0x7f0d0277;
        public static int list_item = 0x7f0d0071;
        public static int ll_control = 0x7f0d015d;
        public static int ll_key_area = 0x7f0d0204;
        public static int ll_key_area_num = 0x7f0d01be;
        public static int loadingView_cat = 0x7f0d01f7;
        public static int loadingView_cat_with_bg = 0x7f0d0274;
        public static int loadingView_heart = 0x7f0d0182;
        public static int loadingView_heart_img = 0x7f0d0181;
        public static int loadingView_heart_progress = 0x7f0d01f6;
        public static int loadingView_item = 0x7f0d0273;
        public static int loading_plane_img = 0x7f0d00f5;
        public static int loading_view = 0x7f0d01ff;
        public static int loginButton = 0x7f0d0125;
        public static int loginContainer = 0x7f0d02a5;
        public static int loginFindPwd = 0x7f0d0247;
        public static int login_adapter_layout = 0x7f0d0220;
        public static int lybird_hdpay_tips = 0x7f0d01b7;
        public static int main_container = 0x7f0d00c3;
        public static int manualOnly = 0x7f0d0054;
        public static int mask_layout = 0x7f0d00f4;
        public static int mask_layout_bg = 0x7f0d0184;
        public static int message = 0x7f0d01a4;
        public static int message_scrollView = 0x7f0d01a3;
        public static int middle = 0x7f0d004b;
        public static int middle_button = 0x7f0d0016;
        public static int middle_wheel = 0x7f0d01ab;
        public static int mini_toast_icon = 0x7f0d0211;
        public static int mini_toast_text = 0x7f0d0210;
        public static int mini_webView_frame = 0x7f0d0213;
        public static int mini_web_ProgressBar_loading = 0x7f0d0215;
        public static int mini_web_bottom_layout = 0x7f0d0214;
        public static int mini_web_title = 0x7f0d01d2;
        public static int mini_web_title_layout = 0x7f0d0212;
        public static int month_wheel = 0x7f0d01af;
        public static int more = 0x7f0d020f;
        public static int more_checkversion_text = 0x7f0d00fe;
        public static int more_version = 0x7f0d00ff;
        public static int my_account_wrap = 0x7f0d0102;
        public static int name = 0x7f0d0222;
        public static int network_error_check_hint = 0x7f0d0189;
        public static int network_error_icon = 0x7f0d0103;
        public static int network_error_page = 0x7f0d0188;
        public static int network_error_title = 0x7f0d01e5;
        public static int network_error_try = 0x7f0d018a;
        public static int never = 0x7f0d0050;
        public static int nextStep = 0x7f0d0237;
        public static int no_data_title = 0x7f0d01b1;
        public static int nocoupon_error_title = 0x7f0d018b;
        public static int none = 0x7f0d004c;
        public static int normal = 0x7f0d003a;
        public static int number_picker = 0x7f0d0216;
        public static int offline = 0x7f0d0123;
        public static int onDown = 0x7f0d0044;
        public static int onLongPress = 0x7f0d0045;
        public static int onMove = 0x7f0d0046;
        public static int only_for_homepage = 0x7f0d005c;
        public static int optWrap = 0x7f0d015b;
        public static int orderlist = 0x7f0d01e9;
        public static int page_container = 0x7f0d0243;
        public static int page_num = 0x7f0d0290;
        public static int payPasswordInput = 0x7f0d0231;
        public static int pb1 = 0x7f0d02a0;
        public static int phoneInputBox = 0x7f0d00a7;
        public static int pi_indicator = 0x7f0d0172;
        public static int plane_gif_view = 0x7f0d00f6;
        public static int popDismiss_view = 0x7f0d011d;
        public static int profile_about_block = 0x7f0d0100;
        public static int profile_checkversion = 0x7f0d00fd;
        public static int profile_customer_service_phone = 0x7f0d00f9;
        public static int progress = 0x7f0d0185;
        public static int progress_bar = 0x7f0d01d9;
        public static int progress_circular = 0x7f0d0017;
        public static int progress_dialog_message = 0x7f0d0170;
        public static int progress_horizontal = 0x7f0d0018;
        public static int progressbar = 0x7f0d0296;
        public static int protocol = 0x7f0d00d2;
        public static int province_picker = 0x7f0d00be;
        public static int ptr_layout = 0x7f0d01e8;
        public static int pullDownFromTop = 0x7f0d0055;
        public static int pullFromEnd = 0x7f0d0056;
        public static int pullFromStart = 0x7f0d0057;
        public static int pullUpFromBottom = 0x7f0d0058;
        public static int pull_to_refresh_image = 0x7f0d021b;
        public static int quit = 0x7f0d0019;
        public static int radical = 0x7f0d0064;
        public static int radio = 0x7f0d008b;
        public static int radio_layout = 0x7f0d0154;
        public static int rectangle = 0x7f0d0048;
        public static int refreshImg = 0x7f0d013e;
        public static int refresh_button = 0x7f0d018c;
        public static int refresh_progress = 0x7f0d0175;
        public static int region_name = 0x7f0d021e;
        public static int region_number = 0x7f0d021f;
        public static int registNewUser = 0x7f0d0127;
        public static int registerCheckCodeGetter = 0x7f0d00a9;
        public static int register_CheckboxWithLinkText = 0x7f0d00ab;
        public static int register_list = 0x7f0d00b0;
        public static int register_region_title = 0x7f0d00af;
        public static int register_title = 0x7f0d00a5;
        public static int relativeLayout_webview = 0x7f0d012b;
        public static int relativeLayout_windvane = 0x7f0d012e;
        public static int restart_preview = 0x7f0d001a;
        public static int return_scan_result = 0x7f0d001b;
        public static int right = 0x7f0d0037;
        public static int right_btn = 0x7f0d00b5;
        public static int right_button = 0x7f0d001c;
        public static int right_txt = 0x7f0d00b6;
        public static int right_view = 0x7f0d00b7;
        public static int right_wheel = 0x7f0d01ac;
        public static int rl_header = 0x7f0d0239;
        public static int root = 0x7f0d0293;
        public static int rotate = 0x7f0d005d;
        public static int round = 0x7f0d0066;
        public static int roundCornerRect = 0x7f0d0067;
        public static int round_corner = 0x7f0d0072;
        public static int row1_frame = 0x7f0d0205;
        public static int row1_frame_num = 0x7f0d01bf;
        public static int row2_frame = 0x7f0d0206;
        public static int row2_frame_num = 0x7f0d01c3;
        public static int row3_frame = 0x7f0d0207;
        public static int row3_frame_num = 0x7f0d01c7;
        public static int row4_frame_num = 0x7f0d01cb;
        public static int scroll_threshold_key = 0x7f0d001d;
        public static int scrollview = 0x7f0d001e;
        public static int search_badge = 0x7f0d008f;
        public static int search_bar = 0x7f0d008e;
        public static int search_book_contents_failed = 0x7f0d001f;
        public static int search_book_contents_succeeded = 0x7f0d0020;
        public static int search_button = 0x7f0d0090;
        public static int search_close_btn = 0x7f0d0095;
        public static int search_edit_frame = 0x7f0d0091;
        public static int search_go_btn = 0x7f0d0097;
        public static int search_icon = 0x7f0d018e;
        public static int search_mag_icon = 0x7f0d0092;
        public static int search_plate = 0x7f0d0093;
        public static int search_src_text = 0x7f0d0094;
        public static int search_voice_btn = 0x7f0d0098;
        public static int searchbar_inner = 0x7f0d029a;
        public static int searchdoor_tabs = 0x7f0d0298;
        public static int selectArea_diss = 0x7f0d0219;
        public static int selectArea_layout = 0x7f0d011b;
        public static int select_area = 0x7f0d0227;
        public static int select_area_iv = 0x7f0d0228;
        public static int select_area_layout = 0x7f0d0226;
        public static int select_hospital_list = 0x7f0d022c;
        public static int select_iv = 0x7f0d0119;
        public static int select_layout = 0x7f0d011e;
        public static int select_line = 0x7f0d0120;
        public static int select_sort = 0x7f0d022a;
        public static int select_sort_iv = 0x7f0d022b;
        public static int select_sort_layout = 0x7f0d0229;
        public static int select_title = 0x7f0d011f;
        public static int select_title_item = 0x7f0d00a1;
        public static int select_title_iv = 0x7f0d022f;
        public static int select_title_layout = 0x7f0d022e;
        public static int sep_line = 0x7f0d0177;
        public static int set_layout = 0x7f0d0230;
        public static int shape_bacground = 0x7f0d02a8;
        public static int shortcut = 0x7f0d008a;
        public static int showCustom = 0x7f0d003e;
        public static int showHome = 0x7f0d003f;
        public static int showPwd = 0x7f0d0147;
        public static int showTitle = 0x7f0d0040;
        public static int simplePwdLayout = 0x7f0d0258;
        public static int slide_title_layout = 0x7f0d0191;
        public static int slow = 0x7f0d0062;
        public static int smart = 0x7f0d0065;
        public static int smsCodeGetContainer = 0x7f0d0137;
        public static int smsForMobile = 0x7f0d0235;
        public static int smssend_title = 0x7f0d0234;
        public static int specialFuncImgButton = 0x7f0d0145;
        public static int split = 0x7f0d0021;
        public static int split_action_bar = 0x7f0d007b;
        public static int spwd_input = 0x7f0d0259;
        public static int spwd_iv_1 = 0x7f0d025b;
        public static int spwd_iv_2 = 0x7f0d025d;
        public static int spwd_iv_3 = 0x7f0d025f;
        public static int spwd_iv_4 = 0x7f0d0261;
        public static int spwd_iv_5 = 0x7f0d0263;
        public static int spwd_iv_6 = 0x7f0d0265;
        public static int spwd_rl_1 = 0x7f0d025a;
        public static int spwd_rl_2 = 0x7f0d025c;
        public static int spwd_rl_3 = 0x7f0d025e;
        public static int spwd_rl_4 = 0x7f0d0260;
        public static int spwd_rl_5 = 0x7f0d0262;
        public static int spwd_rl_6 = 0x7f0d0264;
        public static int sso_btn_cancel = 0x7f0d023a;
        public static int sso_btn_login = 0x7f0d0240;
        public static int sso_container = 0x7f0d0248;
        public static int sso_head_container = 0x7f0d0249;
        public static int sso_iv_account = 0x7f0d023d;
        public static int sso_tv_nick = 0x7f0d023e;
        public static int sso_tv_other_account = 0x7f0d0241;
        public static int sso_tv_ssoinfo = 0x7f0d023f;
        public static int sso_tv_title = 0x7f0d023b;
        public static int ssoconfirm = 0x7f0d0238;
        public static int start_date = 0x7f0d0183;
        public static int stroke = 0x7f0d002b;
        public static int submit_area = 0x7f0d0096;
        public static int submit_btn = 0x7f0d00c2;
        public static int surface_view = 0x7f0d00f1;
        public static int switchLogin = 0x7f0d0128;
        public static int switch_container = 0x7f0d014c;
        public static int tabArrow = 0x7f0d0288;
        public static int tabLabel = 0x7f0d0287;
        public static int tabLayout = 0x7f0d0289;
        public static int tabMode = 0x7f0d003b;
        public static int tab_text = 0x7f0d0187;
        public static int tab_wrap = 0x7f0d0186;
        public static int table_arrow = 0x7f0d0130;
        public static int table_iconView = 0x7f0d012f;
        public static int table_left_text = 0x7f0d0133;
        public static int table_left_text_2 = 0x7f0d0134;
        public static int table_left_text_3 = 0x7f0d0135;
        public static int table_right_image = 0x7f0d0136;
        public static int table_right_text = 0x7f0d0131;
        public static int tag_view_holder = 0x7f0d0022;
        public static int tag_view_nav = 0x7f0d0023;
        public static int taobao_protocol = 0x7f0d00ad;
        public static int taobao_protocol_tip = 0x7f0d00ac;
        public static int tb_dialog_item_txt = 0x7f0d019d;
        public static int template_channel_list = 0x7f0d0253;
        public static int template_pay_success = 0x7f0d0257;
        public static int template_progress_wheel = 0x7f0d0256;
        public static int template_webView_frame = 0x7f0d0267;
        public static int test_case_btn = 0x7f0d00bd;
        public static int test_case_header = 0x7f0d00bc;
        public static int test_grid_view = 0x7f0d00bb;
        public static int test_info_layout = 0x7f0d00ba;
        public static int text = 0x7f0d0070;
        public static int textDecimal = 0x7f0d006a;
        public static int textNormal = 0x7f0d006b;
        public static int textNumber = 0x7f0d006c;
        public static int textPassword = 0x7f0d006d;
        public static int textUri = 0x7f0d006e;
        public static int textViewBottomTip = 0x7f0d00f3;
        public static int tip = 0x7f0d008c;
        public static int title = 0x7f0d0087;
        public static int titleBar = 0x7f0d012a;
        public static int titleBar_windvane = 0x7f0d012d;
        public static int title_back_layout = 0x7f0d01d1;
        public static int title_bar = 0x7f0d019e;

        public static int title_bar_back_button = 0x7f0d014f;

        public static int title_bar_container = 0x7f0d0148;

        public static int title_bar_generic_button = 0x7f0d014b;

        public static int title_bar_generic_button_container = 0x7f0d014a;

        public static int title_bar_layout = 0x7f0d00b2;

        public static int title_bar_right_button = 0x7f0d014d;

        public static int title_bar_title = 0x7f0d0149;

        public static int title_textview = 0x7f0d019f;

        public static int titlebar = 0x7f0d0121;

        public static int tm_activity_gallery_tv = 0x7f0d01e1;

        public static int tm_address_area_picker = 0x7f0d0272;

        public static int tm_address_city_picker = 0x7f0d0271;

        public static int tm_address_provice_picker = 0x7f0d0270;

        public static int tm_change_suit_pull_to_refresh_image = 0x7f0d01f9;

        public static int tm_change_suit_pull_to_refresh_text = 0x7f0d01fa;

        public static int tm_common_image = 0x7f0d01fe;

        public static int tm_option_cancel = 0x7f0d01fc;

        public static int tm_option_save_pic = 0x7f0d01fb;

        public static int tmall = 0x7f0d005e;

        public static int toast_icon = 0x7f0d027a;

        public static int toast_layout = 0x7f0d0279;

        public static int toast_msg = 0x7f0d027c;

        public static int top = 0x7f0d0038;

        public static int top_action_bar = 0x7f0d007d;

        public static int triangle = 0x7f0d0068;

        public static int tvUpdatePercent = 0x7f0d029f;

        public static int tv_upload_error = 0x7f0d01d7;

        public static int uik_circularProgress = 0x7f0d027f;

        public static int uik_errorButtonNag = 0x7f0d0024;

        public static int uik_errorButtonPos = 0x7f0d0025;

        public static int uik_item_pic = 0x7f0d0026;

        public static int uik_item_title = 0x7f0d0027;

        public static int uik_progressText = 0x7f0d0280;

        public static int uikit_edit_del_btn = 0x7f0d029c;

        public static int uikit_searchbar = 0x7f0d0299;

        public static int uikit_searchbtn = 0x7f0d029e;

        public static int uikit_searchbtn_container = 0x7f0d029d;

        public static int uikit_searchedit = 0x7f0d029b;

        public static int underline = 0x7f0d0069;

        public static int up = 0x7f0d007e;

        public static int upload_progress_bar = 0x7f0d01d6;

        public static int useLogo = 0x7f0d0041;

        public static int userAccountInput = 0x7f0d0122;

        public static int userLoginName = 0x7f0d0245;

        public static int userPasswordInput = 0x7f0d0124;

        public static int user_company_name = 0x7f0d00f8;

        public static int user_nick_name = 0x7f0d00f7;

        public static int user_sso_v2_btn = 0x7f0d024a;

        public static int user_sso_v2_type_tv = 0x7f0d024b;

        public static int vertical = 0x7f0d002d;

        public static int vertical_divider = 0x7f0d0118;

        public static int vi_notification_icon = 0x7f0d02a6;

        public static int vi_notification_tv = 0x7f0d02a7;

        public static int viewContainers = 0x7f0d0242;

        public static int viewfinder_view = 0x7f0d00f2;

        public static int viewpager = 0x7f0d0244;

        public static int vp_photos = 0x7f0d0171;

        public static int web_progress_bar = 0x7f0d012c;

        public static int webview = 0x7f0d0028;

        public static int wheel_wrap = 0x7f0d01a9;

        public static int withText = 0x7f0d0051;

        public static int year_wheel = 0x7f0d01ae;
    }

    public static final class drawable {
        public static int abc_ab_bottom_solid_dark_holo = 0x7f020000;

        public static int abc_ab_bottom_solid_light_holo = 0x7f020001;

        public static int abc_ab_bottom_transparent_dark_holo = 0x7f020002;

        public static int abc_ab_bottom_transparent_light_holo = 0x7f020003;

        public static int abc_ab_share_pack_holo_dark = 0x7f020004;

        public static int abc_ab_share_pack_holo_light = 0x7f020005;

        public static int abc_ab_solid_dark_holo = 0x7f020006;

        public static int abc_ab_solid_light_holo = 0x7f020007;

        public static int abc_ab_stacked_solid_dark_holo = 0x7f020008;

        public static int abc_ab_stacked_solid_light_holo = 0x7f020009;

        public static int abc_ab_stacked_transparent_dark_holo = 0x7f02000a;

        public static int abc_ab_stacked_transparent_light_holo = 0x7f02000b;

        public static int abc_ab_transparent_dark_holo = 0x7f02000c;

        public static int abc_ab_transparent_light_holo = 0x7f02000d;

        public static int abc_cab_background_bottom_holo_dark = 0x7f02000e;

        public static int abc_cab_background_bottom_holo_light = 0x7f02000f;

        public static int abc_cab_background_top_holo_dark = 0x7f020010;

        public static int abc_cab_background_top_holo_light = 0x7f020011;

        public static int abc_ic_ab_back_holo_dark = 0x7f020012;

        public static int abc_ic_ab_back_holo_light = 0x7f020013;

        public static int abc_ic_cab_done_holo_dark = 0x7f020014;

        public static int abc_ic_cab_done_holo_light = 0x7f020015;

        public static int abc_ic_clear = 0x7f020016;

        public static int abc_ic_clear_disabled = 0x7f020017;

        public static int abc_ic_clear_holo_light = 0x7f020018;

        public static int abc_ic_clear_normal = 0x7f020019;

        public static int abc_ic_clear_search_api_disabled_holo_light = 0x7f02001a;

        public static int abc_ic_clear_search_api_holo_light = 0x7f02001b;

        public static int abc_ic_commit_search_api_holo_dark = 0x7f02001c;

        public static int abc_ic_commit_search_api_holo_light = 0x7f02001d;

        public static int abc_ic_go = 0x7f02001e;

        public static int abc_ic_go_search_api_holo_light = 0x7f02001f;

        public static int abc_ic_menu_moreoverflow_normal_holo_dark = 0x7f020020;

        public static int abc_ic_menu_moreoverflow_normal_holo_light = 0x7f020021;

        public static int abc_ic_menu_share_holo_dark = 0x7f020022;

        public static int abc_ic_menu_share_holo_light = 0x7f020023;

        public static int abc_ic_search = 0x7f020024;

        public static int abc_ic_search_api_holo_light = 0x7f020025;

        public static int abc_ic_voice_search = 0x7f020026;

        public static int abc_ic_voice_search_api_holo_light = 0x7f020027;

        public static int abc_item_background_holo_dark = 0x7f020028;

        public static int abc_item_background_holo_light = 0x7f020029;

        public static int abc_list_divider_holo_dark = 0x7f02002a;

        public static int abc_list_divider_holo_light = 0x7f02002b;

        public static int abc_list_focused_holo = 0x7f02002c;

        public static int abc_list_longpressed_holo = 0x7f02002d;

        public static int abc_list_pressed_holo_dark = 0x7f02002e;

        public static int abc_list_pressed_holo_light = 0x7f02002f;

        public static int abc_list_selector_background_transition_holo_dark = 0x7f020030;

        public static int abc_list_selector_background_transition_holo_light = 0x7f020031;

        public static int abc_list_selector_disabled_holo_dark = 0x7f020032;

        public static int abc_list_selector_disabled_holo_light = 0x7f020033;

        public static int abc_list_selector_holo_dark = 0x7f020034;

        public static int abc_list_selector_holo_light = 0x7f020035;

        public static int abc_menu_dropdown_panel_holo_dark = 0x7f020036;

        public static int abc_menu_dropdown_panel_holo_light = 0x7f020037;

        public static int abc_menu_hardkey_panel_holo_dark = 0x7f020038;

        public static int abc_menu_hardkey_panel_holo_light = 0x7f020039;

        public static int abc_over_flow_tip_bg = 0x7f02003a;

        public static int abc_refresh = 0x7f02003b;

        public static int abc_search = 0x7f02003c;

        public static int abc_search_dropdown_dark = 0x7f02003d;

        public static int abc_search_dropdown_light = 0x7f02003e;

        public static int abc_spinner_ab_default_holo_dark = 0x7f02003f;

        public static int abc_spinner_ab_default_holo_light = 0x7f020040;

        public static int abc_spinner_ab_diabled_holo_light = 0x7f020041;

        public static int abc_spinner_ab_disabled_holo_dark = 0x7f020042;

        public static int abc_spinner_ab_disabled_holo_light = 0x7f020043;

        public static int abc_spinner_ab_focused_holo_dark = 0x7f020044;

        public static int abc_spinner_ab_focused_holo_light = 0x7f020045;

        public static int abc_spinner_ab_holo_dark = 0x7f020046;

        public static int abc_spinner_ab_holo_light = 0x7f020047;

        public static int abc_spinner_ab_pressed_holo_dark = 0x7f020048;

        public static int abc_spinner_ab_pressed_holo_light = 0x7f020049;

        public static int abc_tab_indicator_ab_holo = 0x7f02004a;

        public static int abc_tab_selected_focused_holo = 0x7f02004b;

        public static int abc_tab_selected_holo = 0x7f02004c;

        public static int abc_tab_selected_pressed_holo = 0x7f02004d;

        public static int abc_tab_unselected_pressed_holo = 0x7f02004e;

        public static int abc_textfield_search_default_holo_dark = 0x7f02004f;

        public static int abc_textfield_search_default_holo_light = 0x7f020050;

        public static int abc_textfield_search_right_default_holo_dark = 0x7f020051;

        public static int abc_textfield_search_right_default_holo_light = 0x7f020052;

        public static int abc_textfield_search_right_selected_holo_dark = 0x7f020053;

        public static int abc_textfield_search_right_selected_holo_light = 0x7f020054;

        public static int abc_textfield_search_selected_holo_dark = 0x7f020055;

        public static int abc_textfield_search_selected_holo_light = 0x7f020056;

        public static int abc_textfield_searchview_holo_dark = 0x7f020057;

        public static int abc_textfield_searchview_holo_light = 0x7f020058;

        public static int abc_textfield_searchview_right_holo_dark = 0x7f020059;

        public static int abc_textfield_searchview_right_holo_light = 0x7f02005a;

        public static int actionbar_bg = 0x7f02005b;

        public static int actionbar_gary_bg = 0x7f02005c;

        public static int selvodor_actionbar_btn_back = 0x7f02005d;

        public static int selvodor_actionbar_white_bg = 0x7f02005e;

        public static int selvodor_bg_login = 0x7f02005f;

        public static int selvodor_bgwater = 0x7f020060;

        public static int selvodor_btn_gray = 0x7f020061;

        public static int selvodor_btn_green = 0x7f020062;

        public static int selvodor_btn_green_bg = 0x7f020063;

        public static int selvodor_btn_green_r = 0x7f020064;

        public static int selvodor_btn_green_text = 0x7f020065;

        public static int selvodor_btn_org = 0x7f020066;

        public static int selvodor_btn_org_r = 0x7f020067;

        public static int selvodor_btn_selector_effffd = 0x7f020068;

        public static int selvodor_btn_selector_ffffff = 0x7f020069;

        public static int selvodor_btn_white = 0x7f02006a;

        public static int selvodor_common_empty = 0x7f02006b;

        public static int selvodor_common_error = 0x7f02006c;

        public static int selvodor_common_no_data = 0x7f02006d;

        public static int selvodor_default_image = 0x7f02006e;

        public static int selvodor_default_no_bg = 0x7f02006f;

        public static int selvodor_divider_bg = 0x7f020070;

        public static int selvodor_doctor_checkbox_checked = 0x7f020071;

        public static int selvodor_doctor_checkbox_unchecked = 0x7f020072;

        public static int selvodor_doctor_tag_bg_img = 0x7f020073;

        public static int selvodor_exception = 0x7f020074;

        public static int selvodor_gif_stop_icon = 0x7f020075;

        public static int selvodor_home_fd_phone = 0x7f020076;

        public static int selvodor_icon_bg_climate = 0x7f020077;

        public static int selvodor_icon_bg_dark = 0x7f020078;

        public static int selvodor_icon_bg_diabete = 0x7f020079;

        public static int selvodor_icon_bg_familydoc = 0x7f02007a;

        public static int selvodor_icon_bg_medmanage = 0x7f02007b;

        public static int selvodor_icon_bg_vaccine = 0x7f02007c;

        public static int selvodor_icon_bg_white = 0x7f02007d;

        public static int selvodor_index_banner = 0x7f02007e;

        public static int selvodor_inspection_activity_drug_detail_big_dot = 0x7f02007f;

        public static int selvodor_inspection_activity_drug_detail_small_dot = 0x7f020080;

        public static int selvodor_inspection_activity_home_input_btn_bg = 0x7f020081;

        public static int selvodor_inspection_activity_home_item_icon_bg = 0x7f020082;

        public static int selvodor_inspection_activity_input_code_btn_bg = 0x7f020083;

        public static int selvodor_inspection_activity_input_code_et_bg = 0x7f020084;

        public static int selvodor_inspection_home_bg = 0x7f020085;

        public static int selvodor_inspection_home_scan_btn = 0x7f020086;

        public static int selvodor_layout_blue = 0x7f020087;

        public static int selvodor_loading_dark = 0x7f020088;

        public static int selvodor_order_button_second = 0x7f020089;

        public static int selvodor_plane_timg = 0x7f02008a;

        public static int selvodor_round_blue = 0x7f02008b;

        public static int selvodor_round_gray_bg = 0x7f02008c;

        public static int selvodor_select_checkbox = 0x7f02008d;

        public static int selvodor_service_chinese_care_bg = 0x7f02008e;

        public static int selvodor_service_diabetes_manage_bg = 0x7f02008f;

        public static int selvodor_service_fd_bg = 0x7f020090;

        public static int selvodor_service_unfinished_service_bg = 0x7f020091;

        public static int selvodor_srch_green_bg = 0x7f020092;

        public static int selvodor_srch_green_white_bg = 0x7f020093;

        public static int selvodor_tab_bg_default = 0x7f02031d;

        public static int selvodor_tab_bg_pressed = 0x7f02031e;

        public static int selvodor_tab_selector = 0x7f020094;

        public static int selvodor_tab_text_default = 0x7f02031f;

        public static int selvodor_tab_text_pressed = 0x7f020320;

        public static int selvodor_tip_dialog_bg = 0x7f020095;

        public static int selvodor_txt_white = 0x7f020096;

        public static int selvodor_ui_border_button_disable = 0x7f020097;

        public static int selvodor_ui_border_button_pressed = 0x7f020098;

        public static int selvodor_ui_border_button_selected = 0x7f020099;

        public static int selvodor_ui_border_button_selector = 0x7f02009a;

        public static int selvodor_ui_border_button_unpressed = 0x7f02009b;

        public static int selvodor_ui_border_button_unselected = 0x7f02009c;

        public static int selvodor_ui_card_title_bg = 0x7f02009d;

        public static int selvodor_ui_green_border_light_green_fill_selector = 0x7f02009e;

        public static int selvodor_ui_grey_fill_button_selector = 0x7f02009f;

        public static int selvodor_ui_ic_arrow_down = 0x7f0200a0;

        public static int selvodor_ui_ic_arrow_down_gray = 0x7f0200a1;

        public static int selvodor_ui_ic_arrow_up = 0x7f0200a2;

        public static int selvodor_ui_ic_arrow_up_green = 0x7f0200a3;

        public static int selvodor_ui_middle_fill_button_selector = 0x7f0200a4;

        public static int selvodor_ui_normal_green_border = 0x7f0200a5;

        public static int selvodor_ui_normal_green_border_selected = 0x7f0200a6;

        public static int selvodor_ui_normal_green_border_selector = 0x7f0200a7;

        public static int selvodor_ui_normal_orange_border = 0x7f0200a8;

        public static int selvodor_ui_normal_orange_border_selected = 0x7f0200a9;

        public static int selvodor_ui_normal_orange_border_selector = 0x7f0200aa;

        public static int selvodor_ui_round_dialog_bg = 0x7f0200ab;

        public static int selvodor_ui_select_selector = 0x7f0200ac;

        public static int selvodor_ui_selected = 0x7f0200ad;

        public static int selvodor_ui_star_select = 0x7f0200ae;

        public static int selvodor_ui_star_unselect = 0x7f0200af;

        public static int selvodor_ui_unselected = 0x7f0200b0;

        public static int selvodor_ui_white_border_button_selector = 0x7f0200b1;

        public static int selvodor_vi_green_bg = 0x7f0200b2;

        public static int alimember_btn_hide_password = 0x7f0200b3;

        public static int alimember_btn_show_password = 0x7f0200b4;

        public static int alipay_dialog_progress_bg = 0x7f0200b5;

        public static int alipay_icon = 0x7f0200b6;

        public static int alipay_logo = 0x7f0200b7;

        public static int alipay_msp_biz = 0x7f0200b8;

        public static int alipay_msp_black_point = 0x7f0200b9;

        public static int alipay_msp_busy = 0x7f0200ba;

        public static int alipay_msp_item = 0x7f0200bb;

        public static int aliuser_account_arrow_down = 0x7f0200bc;

        public static int aliuser_app_titlebar_bg = 0x7f0200bd;

        public static int aliuser_btn_bg_disable = 0x7f0200be;

        public static int aliuser_btn_disable_bg_darkbg = 0x7f0200bf;

        public static int aliuser_btn_layout_bg = 0x7f0200c0;

        public static int aliuser_btn_layout_bg_darkbg = 0x7f0200c1;

        public static int aliuser_btn_layout_bg_darkbg_press = 0x7f0200c2;

        public static int aliuser_btn_layout_bg_press = 0x7f0200c3;

        public static int aliuser_btn_main_bg = 0x7f0200c4;

        public static int aliuser_btn_main_bg_darkbg = 0x7f0200c5;

        public static int aliuser_btn_main_bg_darkbg_press = 0x7f0200c6;

        public static int aliuser_btn_main_bg_press = 0x7f0200c7;

        public static int aliuser_btn_sub_bg_darkbg = 0x7f0200c8;

        public static int aliuser_btn_sub_bg_darkbg_press = 0x7f0200c9;

        public static int aliuser_btn_subsub_bg = 0x7f0200ca;

        public static int aliuser_btn_subsub_bg_press = 0x7f0200cb;

        public static int aliuser_button_line_bg_normal = 0x7f0200cc;

        public static int aliuser_button_line_bg_press = 0x7f0200cd;

        public static int aliuser_checkbox_disable = 0x7f0200ce;

        public static int aliuser_checkbox_normal_new = 0x7f0200cf;

        public static int aliuser_checkbox_press = 0x7f0200d0;

        public static int aliuser_checkbox_style = 0x7f0200d1;

        public static int aliuser_checkcode_btn_color = 0x7f0200d2;

        public static int aliuser_contact_list_item_selector = 0x7f0200d3;

        public static int aliuser_corners = 0x7f0200d4;

        public static int aliuser_custom_call = 0x7f0200d5;

        public static int aliuser_custom_head = 0x7f0200d6;

        public static int aliuser_dot_gray = 0x7f0200d7;

        public static int aliuser_dot_orange = 0x7f0200d8;

        public static int aliuser_dot_selector = 0x7f0200d9;

        public static int aliuser_dotted_line_gray = 0x7f0200da;

        public static int aliuser_grayline = 0x7f0200db;

        public static int aliuser_history_user_down = 0x7f0200dc;

        public static int aliuser_ic_popup_sync_1 = 0x7f0200dd;

        public static int aliuser_ic_popup_sync_2 = 0x7f0200de;

        public static int aliuser_ic_popup_sync_3 = 0x7f0200df;

        public static int aliuser_ic_popup_sync_4 = 0x7f0200e0;

        public static int aliuser_input_bg_down = 0x7f0200e1;

        public static int aliuser_input_bottom_dark = 0x7f0200e2;

        public static int aliuser_input_bottom_normal = 0x7f0200e3;

        public static int aliuser_input_center_dark = 0x7f0200e4;

        public static int aliuser_input_center_normal = 0x7f0200e5;

        public static int aliuser_input_delete = 0x7f0200e6;

        public static int aliuser_input_line = 0x7f0200e7;

        public static int aliuser_input_matched_btn = 0x7f0200e8;

        public static int aliuser_input_normal = 0x7f0200e9;

        public static int aliuser_input_normal_dark = 0x7f0200ea;

        public static int aliuser_input_top_dark = 0x7f0200eb;

        public static int aliuser_input_top_normal = 0x7f0200ec;

        public static int aliuser_layout_button = 0x7f0200ed;

        public static int aliuser_layout_button_darkbg = 0x7f0200ee;

        public static int aliuser_main_button = 0x7f0200ef;

        public static int aliuser_main_button_color = 0x7f0200f0;

        public static int aliuser_main_button_darkbg = 0x7f0200f1;

        public static int aliuser_place_holder = 0x7f0200f2;

        public static int aliuser_popup_cancel = 0x7f0200f3;

        public static int aliuser_question = 0x7f0200f4;

        public static int aliuser_refresh_ani = 0x7f0200f5;

        public static int aliuser_reg_button_sub = 0x7f0200f6;

        public static int aliuser_region_background = 0x7f0200f7;

        public static int aliuser_region_item_bg = 0x7f0200f8;

        public static int aliuser_simple_toast_bg = 0x7f0200f9;

        public static int aliuser_sso_logo_taobao = 0x7f0200fa;

        public static int aliuser_sso_logo_yunos = 0x7f0200fb;

        public static int aliuser_sub_btn_color = 0x7f0200fc;

        public static int aliuser_sub_button_sub = 0x7f0200fd;

        public static int aliuser_sub_button_sub_darkbg = 0x7f0200fe;

        public static int aliuser_subsub_btn_color = 0x7f0200ff;

        public static int aliuser_table_arrow = 0x7f020100;

        public static int aliuser_table_bottom_press = 0x7f020101;

        public static int aliuser_table_bottom_selector = 0x7f020102;

        public static int aliuser_table_center_press = 0x7f020103;

        public static int aliuser_table_center_selector = 0x7f020104;

        public static int aliuser_table_item_bottom_normal = 0x7f020105;

        public static int aliuser_table_item_bottom_normal_selector = 0x7f020106;

        public static int aliuser_table_item_press = 0x7f020107;

        public static int aliuser_table_item_sticky = 0x7f020108;

        public static int aliuser_table_item_top_center = 0x7f020109;

        public static int aliuser_table_item_top_center_selector = 0x7f02010a;

        public static int aliuser_table_normal = 0x7f02010b;

        public static int aliuser_table_normal_press = 0x7f02010c;

        public static int aliuser_table_normal_selector = 0x7f02010d;

        public static int aliuser_table_sticky_selector = 0x7f02010e;

        public static int aliuser_table_top_press = 0x7f02010f;

        public static int aliuser_table_top_selector = 0x7f020110;

        public static int aliuser_title_back_bar_btn_selector = 0x7f020111;

        public static int aliuser_title_back_down = 0x7f020112;

        public static int aliuser_title_back_normal = 0x7f020113;

        public static int aliuser_title_bar_btn_bg = 0x7f020114;

        public static int aliuser_title_bar_btn_bg_press = 0x7f020115;

        public static int aliuser_title_bar_btn_selector = 0x7f020116;

        public static int aliuser_title_progree_bar = 0x7f020117;

        public static int aliuser_title_progree_bar_bg = 0x7f020118;

        public static int arrow = 0x7f020119;

        public static int arrow_left = 0x7f02011a;

        public static int arrow_right = 0x7f02011b;

        public static int arrows_down = 0x7f02011c;

        public static int back = 0x7f02011d;

        public static int back_close = 0x7f02011e;

        public static int back_down = 0x7f02011f;

        public static int back_normal = 0x7f020120;

        public static int background_transparent = 0x7f020121;

        public static int border = 0x7f020122;

        public static int border_layer = 0x7f020123;

        public static int bottom = 0x7f020124;

        public static int bqzl = 0x7f020125;

        public static int btn_pressed = 0x7f020126;

        public static int btn_unpressed = 0x7f020127;

        public static int bundle_bg = 0x7f020128;

        public static int button_bg_gray = 0x7f020129;

        public static int button_bg_normal = 0x7f02012a;

        public static int button_bg_normal_gray = 0x7f02012b;

        public static int button_bg_trans_gray = 0x7f02012c;

        public static int button_common_blue = 0x7f02012d;

        public static int button_common_blue_edge = 0x7f02012e;

        public static int button_common_green = 0x7f02012f;

        public static int button_common_green_edge = 0x7f020130;

        public static int button_text_normal = 0x7f020131;

        public static int cellbg = 0x7f020132;

        public static int check=0x7f020133;
        public static int check_disable=0x7f020134;
        public static int check_selected=0x7f020135;
        public static int checkbox=0x7f020136;
        public static int checkbox_locked=0x7f020137;
        public static int checkbox_locked_unchecked=0x7f020138;
        public static int checkbox_normal=0x7f020139;
        public static int checkbox_on=0x7f02013a;
        public static int close=0x7f02013b;
        public static int close_down=0x7f02013c;
        public static int close_normal=0x7f02013d;
        public static int config_button_textcolor=0x7f02013e;
        public static int cvv=0x7f02013f;
        public static int ddt_album_btn_red=0x7f020140;
        public static int ddt_album_btn_white=0x7f020141;
        public static int ddt_album_cancel_pressed=0x7f020142;
        public static int ddt_album_cancel_src=0x7f020143;
        public static int ddt_album_finish_src=0x7f020144;
        public static int ddt_album_finsh_pressed=0x7f020145;
        public static int ddt_album_image_download=0x7f020146;
        public static int ddt_album_item_default=0x7f020147;
        public static int ddt_bg_dish_detail_window=0x7f020148;
        public static int ddt_bg_img_btn_vouche_check_no=0x7f020149;
        public static int ddt_bg_img_btn_vouche_check_yes=0x7f02014a;
        public static int ddt_bottombar_default=0x7f020321;
        public static int ddt_bottombar_pressed=0x7f020322;
        public static int ddt_box=0x7f02014b;
        public static int ddt_box_border_hover=0x7f02014c;
        public static int ddt_box_hover=0x7f02014d;
        public static int ddt_btn_album_bottom_hover=0x7f02014e;
        public static int ddt_button_bg_grey=0x7f02014f;
        public static int ddt_button_bottom_org=0x7f020150;
        public static int ddt_button_bottom_yellow=0x7f020151;
        public static int ddt_button_common_gray=0x7f020152;
        public static int ddt_button_common_green=0x7f020153;
        public static int ddt_button_common_white=0x7f020154;
        public static int ddt_checkbox_normal=0x7f020155;
        public static int ddt_checkbox_off_disabled=0x7f020156;
        public static int ddt_checkbox_on=0x7f020157;
        public static int ddt_checkbox_on_disabled=0x7f020158;
        public static int ddt_ck_lock_checked=0x7f020159;
        public static int ddt_ck_n=0x7f02015a;
        public static int ddt_ck_n_locked=0x7f020323;
        public static int ddt_ck_n_paybill=0x7f02015b;
        public static int ddt_ck_n_text=0x7f020324;
        public static int ddt_ck_y=0x7f02015c;
        public static int ddt_ck_y_locked=0x7f02015d;
        public static int ddt_ck_y_locked_unchecked=0x7f02015e;
        public static int ddt_ck_y_locked_unchecked_paybill=0x7f02015f;
        public static int ddt_color_text_my_order=0x7f020160;
        public static int ddt_common_arror=0x7f020161;
        public static int ddt_common_arror_down=0x7f020162;
        public static int ddt_common_arror_up=0x7f020163;
        public static int ddt_common_box=0x7f020164;
        public static int ddt_common_box_default=0x7f020165;
        public static int ddt_common_box_pressed=0x7f020166;
        public static int ddt_corners_white_8=0x7f020167;
        public static int ddt_cover_bg=0x7f020168;
        public static int ddt_cover_checked=0x7f020169;
        public static int ddt_cover_common=0x7f02016a;
        public static int ddt_default_face=0x7f02016b;
        public static int ddt_dialog_bg=0x7f02016c;
        public static int ddt_filter_bg=0x7f02016d;
        public static int ddt_filter_cancel=0x7f02016e;
        public static int ddt_filter_default=0x7f02016f;
        public static int ddt_filter_finish=0x7f020170;
        public static int ddt_filter_heibai=0x7f020171;
        public static int ddt_filter_huaijiu=0x7f020172;
        public static int ddt_filter_jiaopian=0x7f020173;
        public static int ddt_filter_lomo=0x7f020174;
        public static int ddt_filter_richu=0x7f020175;
        public static int ddt_filter_rotate=0x7f020176;
        public static int ddt_filter_xuanli=0x7f020177;
        public static int ddt_filter_yazhi=0x7f020178;
        public static int ddt_filter_youmei=0x7f020179;
        public static int ddt_handle_box=0x7f02017a;
        public static int ddt_head_search_icon=0x7f02017b;
        public static int ddt_head_transparent=0x7f02017c;
        public static int ddt_header_bg=0x7f02017d;
        public static int ddt_home_bg=0x7f02017e;
        public static int ddt_ic_carry_info_bg_point=0x7f02017f;
        public static int ddt_ic_dish_detail_close=0x7f020180;
        public static int ddt_ic_dish_detail_close_bg=0x7f020181;
        public static int ddt_ic_dish_detail_close_press=0x7f020182;
        public static int ddt_ic_head_refresh=0x7f020183;
        public static int ddt_icon_delete=0x7f020184;
        public static int ddt_item_filter_bg=0x7f020185;
        public static int ddt_line_dotted=0x7f020186;
        public static int ddt_line_dotted_repeat=0x7f020187;
        public static int ddt_main_tab_mask=0x7f020188;
        public static int ddt_msg_unread_bg=0x7f020189;
        public static int ddt_my_redbullet=0x7f02018a;
        public static int ddt_near_type_up=0x7f02018b;
        public static int ddt_order_nologin_error_icon=0x7f02018c;
        public static int ddt_place_holder_brand_default=0x7f02018d;
        public static int ddt_progress_circle=0x7f02018e;
        public static int ddt_route_bus_check=0x7f02018f;
        public static int ddt_route_car_checked=0x7f020190;
        public static int ddt_route_walk_check=0x7f020191;
        public static int ddt_scrollbar_thumb=0x7f020192;
        public static int ddt_selector_text_white=0x7f020193;
        public static int ddt_splash_360=0x7f020194;
        public static int ddt_splash_91=0x7f020195;
        public static int ddt_splash_android=0x7f020196;
        public static int ddt_splash_baidu=0x7f020197;
        public static int ddt_tab_btn_fav_radio=0x7f020198;
        public static int ddt_tab_default=0x7f020325;
        public static int ddt_tab_pressed=0x7f020326;
        public static int ddt_waimai_notice_less_arrow_icon=0x7f020199;
        public static int ddt_waimai_notice_more_arrow_icon=0x7f02019a;
        public static int default_avatar_baba=0x7f02019b;
        public static int default_avatar_laogong=0x7f02019c;
        public static int default_avatar_laopo=0x7f02019d;
        public static int default_avatar_mama=0x7f02019e;
        public static int default_avatar_nainai=0x7f02019f;
        public static int default_avatar_yeye=0x7f0201a0;
        public static int dialog_background=0x7f0201a1;
        public static int drawer_shadow=0x7f0201a2;
        public static int fan=0x7f0201a3;
        public static int fd_bg_relatives=0x7f0201a4;
        public static int fd_child_add=0x7f0201a5;
        public static int fd_hos=0x7f0201a6;
        public static int fd_ic_delete=0x7f0201a7;
        public static int fd_ico_flower_gray=0x7f0201a8;
        public static int fd_ico_flower_pressed=0x7f0201a9;
        public static int fd_ico_flower_red=0x7f0201aa;
        public static int fd_ico_flower_unpressed=0x7f0201ab;
        public static int fd_ico_radio_notselect=0x7f0201ac;
        public static int fd_ico_radio_select=0x7f0201ad;
        public static int fd_icon=0x7f0201ae;
        public static int fd_icon_add_focused=0x7f0201af;
        public static int fd_medicine_tip=0x7f0201b0;
        public static int fd_radio_btn=0x7f0201b1;
        public static int fd_selector_title_btn=0x7f0201b2;
        public static int flybird_bg=0x7f0201b3;
        public static int flybird_hdpay_btn_txt=0x7f0201b4;
        public static int frame=0x7f0201b5;
        public static int gou=0x7f0201b6;
        public static int grep_boarder_button=0x7f0201b7;
        public static int help=0x7f0201b8;
        public static int hui=0x7f0201b9;
        public static int ic_collapse_holo_light=0x7f0201ba;
        public static int ic_collapse_large_holo_light=0x7f0201bb;
        public static int ic_collapse_small_holo_light=0x7f0201bc;
        public static int ic_drawer=0x7f0201bd;
        public static int ic_expand_holo_light=0x7f0201be;
        public static int ic_expand_large_holo_light=0x7f0201bf;
        public static int ic_expand_small_holo_light=0x7f0201c0;
        public static int ic_launcher=0x7f0201c1;
        public static int ic_launcher_briretec_manager=0x7f0201c2;
        public static int ic_sso_alipay_account=0x7f0201c3;
        public static int ic_sso_taobao_account=0x7f0201c4;
        public static int icon_camera=0x7f0201c5;
        public static int icon_cancel=0x7f0201c6;
        public static int indicatior=0x7f0201c7;
        public static int indicatior_loading=0x7f0201c8;
        public static int info=0x7f0201c9;
        public static int inner=0x7f0201ca;
        public static int jk_bg_checkbox_close=0x7f0201cb;
        public static int jk_bg_checkbox_closing=0x7f0201cc;
        public static int jk_bg_checkbox_open=0x7f0201cd;
        public static int jk_bg_checkbox_opening=0x7f0201ce;
        public static int jk_bg_grey=0x7f0201cf;
        public static int jk_bg_lable_green=0x7f0201d0;
        public static int jk_checkbox_selector=0x7f0201d1;
        public static int jk_common_loading_more=0x7f0201d2;
        public static int jk_depart_normal=0x7f0201d3;
        public static int jk_detail_no_shangpin=0x7f0201d4;
        public static int jk_doctor_icon=0x7f0201d5;
        public static int jk_dpsy_fl_shang=0x7f0201d6;
        public static int jk_dpsy_fl_shanghui=0x7f0201d7;
        public static int jk_dpsy_fl_xia=0x7f0201d8;
        public static int jk_dpsy_xia=0x7f0201d9;
        public static int jk_gallery_tv_count_bg=0x7f0201da;
        public static int jk_gwc_danxuan_wu=0x7f0201db;
        public static int jk_gwc_danxuan_you=0x7f0201dc;
        public static int jk_hospital_icon=0x7f0201dd;
        public static int jk_icon_fanhuidingbu=0x7f0201de;
        public static int jk_icon_guanbi=0x7f0201df;
        public static int jk_icon_shaixuan=0x7f0201e0;
        public static int jk_icon_shaixuan_shang=0x7f0201e1;
        public static int jk_icon_shaixuan_xia=0x7f0201e2;
        public static int jk_icon_xiala_2x=0x7f0201e3;
        public static int jk_icon_xiayibuarrow=0x7f0201e4;
        public static int jk_loading=0x7f0201e5;
        public static int jk_loading1=0x7f0201e6;
        public static int jk_loading10=0x7f0201e7;
        public static int jk_loading11=0x7f0201e8;
        public static int jk_loading12=0x7f0201e9;
        public static int jk_loading13=0x7f0201ea;
        public static int jk_loading14=0x7f0201eb;
        public static int jk_loading15=0x7f0201ec;
        public static int jk_loading16=0x7f0201ed;
        public static int jk_loading17=0x7f0201ee;
        public static int jk_loading18=0x7f0201ef;
        public static int jk_loading19=0x7f0201f0;
        public static int jk_loading2=0x7f0201f1;
        public static int jk_loading3=0x7f0201f2;
        public static int jk_loading4=0x7f0201f3;
        public static int jk_loading5=0x7f0201f4;
        public static int jk_loading6=0x7f0201f5;
        public static int jk_loading7=0x7f0201f6;
        public static int jk_loading8=0x7f0201f7;
        public static int jk_loading9=0x7f0201f8;
        public static int jk_more1=0x7f0201f9;
        public static int jk_more10=0x7f0201fa;
        public static int jk_more11=0x7f0201fb;
        public static int jk_more12=0x7f0201fc;
        public static int jk_more13=0x7f0201fd;
        public static int jk_more14=0x7f0201fe;
        public static int jk_more15=0x7f0201ff;
        public static int jk_more16=0x7f020200;
        public static int jk_more17=0x7f020201;
        public static int jk_more18=0x7f020202;
        public static int jk_more19=0x7f020203;
        public static int jk_more2=0x7f020204;
        public static int jk_more20=0x7f020205;
        public static int jk_more21=0x7f020206;
        public static int jk_more3=0x7f020207;
        public static int jk_more4=0x7f020208;
        public static int jk_more5=0x7f020209;
        public static int jk_more6=0x7f02020a;
        public static int jk_more7=0x7f02020b;
        public static int jk_more8=0x7f02020c;
        public static int jk_more9=0x7f02020d;
        public static int jk_my_photo=0x7f02020e;
        public static int jk_pull_refresh_background=0x7f02020f;
        public static int jk_pull_refresh_center_pull=0x7f020210;
        public static int jk_pull_refresh_center_release=0x7f020211;
        public static int jk_pull_refresh_foreground=0x7f020212;
        public static int jk_selector_checkbox_slide=0x7f020213;
        public static int jk_selector_item_white=0x7f020214;
        public static int jk_selector_title_btn=0x7f020215;
        public static int jk_ss_no_dizhi=0x7f020216;
        public static int jk_ss_no_wwl=0x7f020217;
        public static int jk_star_drawable=0x7f020218;
        public static int jk_textview_bg_blue_solid=0x7f020219;
        public static int kakalib_top_label_bg=0x7f02021a;
        public static int keyboard_item_bg=0x7f02021b;
        public static int keyboard_item_bg_down=0x7f02021c;
        public static int keyboard_key_123_bg=0x7f02021d;
        public static int keyboard_key_bg=0x7f02021e;
        public static int keyboard_key_bg_down=0x7f02021f;
        public static int keyboard_key_bg_normal=0x7f020220;
        public static int keyboard_key_bg_pressed=0x7f020221;
        public static int keyboard_key_delete=0x7f020222;
        public static int keyboard_key_delete_bg=0x7f020223;
        public static int keyboard_key_delete_down=0x7f020224;
        public static int keyboard_key_item_bg_press=0x7f020225;
        public static int keyboard_key_num_bg=0x7f020226;
        public static int keyboard_key_num_bg_normal=0x7f020227;
        public static int keyboard_key_num_bg_pressed=0x7f020228;
        public static int keyboard_key_ok_bg=0x7f020229;
        public static int keyboard_key_ok_bg_normal=0x7f02022a;
        public static int keyboard_key_ok_bg_pressed=0x7f02022b;
        public static int keyboard_key_shift_down=0x7f02022c;
        public static int keyboard_key_shift_up=0x7f02022d;
        public static int keyboard_keyback=0x7f02022e;
        public static int keyboard_safe_icon=0x7f02022f;
        public static int keyboard_shape=0x7f020230;
        public static int keyboard_space=0x7f020231;
        public static int keyboard_space_down=0x7f020232;
        public static int keyboard_space_src=0x7f020233;
        public static int keyborad_show=0x7f020234;
        public static int layer_list=0x7f020235;
        public static int light_yellow_bg=0x7f020327;
        public static int list_item_bg=0x7f020236;
        public static int load_rotate=0x7f020237;
        public static int loading=0x7f020238;
        public static int loading1=0x7f020239;
        public static int loading10=0x7f02023a;
        public static int loading11=0x7f02023b;
        public static int loading12=0x7f02023c;
        public static int loading13=0x7f02023d;
        public static int loading14=0x7f02023e;
        public static int loading15=0x7f02023f;
        public static int loading16=0x7f020240;
        public static int loading17=0x7f020241;
        public static int loading18=0x7f020242;
        public static int loading19=0x7f020243;
        public static int loading2=0x7f020244;
        public static int loading20=0x7f020245;
        public static int loading21=0x7f020246;
        public static int loading22=0x7f020247;
        public static int loading23=0x7f020248;
        public static int loading24=0x7f020249;
        public static int loading25=0x7f02024a;
        public static int loading26=0x7f02024b;
        public static int loading3=0x7f02024c;
        public static int loading4=0x7f02024d;
        public static int loading5=0x7f02024e;
        public static int loading6=0x7f02024f;
        public static int loading7=0x7f020250;
        public static int loading8=0x7f020251;
        public static int loading9=0x7f020252;
        public static int loading_blue=0x7f020253;
        public static int loading_blue1=0x7f020254;
        public static int loading_blue10=0x7f020255;
        public static int loading_blue11=0x7f020256;
        public static int loading_blue14=0x7f020257;
        public static int loading_blue15=0x7f020258;
        public static int loading_blue16=0x7f020259;
        public static int loading_blue19=0x7f02025a;
        public static int loading_blue2=0x7f02025b;
        public static int loading_blue20=0x7f02025c;
        public static int loading_blue23=0x7f02025d;
        public static int loading_blue24=0x7f02025e;
        public static int loading_blue27=0x7f02025f;
        public static int loading_blue28=0x7f020260;
        public static int loading_blue5=0x7f020261;
        public static int loading_blue6=0x7f020262;
        public static int loading_blue7=0x7f020263;
        public static int loading_blue8=0x7f020264;
        public static int loading_blue9=0x7f020265;
        public static int mask=0x7f020266;
        public static int mini_arrow=0x7f020267;
        public static int mini_back_bg=0x7f020268;
        public static int mini_bg=0x7f020269;
        public static int mini_btn_switch=0x7f02026a;
        public static int mini_card_title_bg=0x7f02026b;
        public static int mini_default_head=0x7f02026c;
        public static int mini_finger=0x7f02026d;
        public static int mini_footer_line=0x7f02026e;
        public static int mini_hdpay_btn_press=0x7f020328;
        public static int mini_hdpay_dialog_bg=0x7f020329;
        public static int mini_icon_fail=0x7f02026f;
        public static int mini_icon_ok=0x7f020270;
        public static int mini_insurance=0x7f020271;
        public static int mini_keyboard_bg=0x7f02032a;
        public static int mini_keyboard_item_bg=0x7f020272;
        public static int mini_keyboard_key_bg=0x7f020273;
        public static int mini_keyboard_key_delete=0x7f020274;
        public static int mini_keyboard_key_delete_bg=0x7f020275;
        public static int mini_keyboard_key_delete_down=0x7f020276;
        public static int mini_keyboard_key_item_bg_press=0x7f020277;
        public static int mini_keyboard_key_shift_down=0x7f020278;
        public static int mini_keyboard_key_shift_up=0x7f020279;
        public static int mini_keyboard_shape=0x7f02027a;
        public static int mini_keyboard_space=0x7f02027b;
        public static int mini_keyboard_space_down=0x7f02027c;
        public static int mini_keyboard_space_src=0x7f02027d;
        public static int mini_keyboard_system=0x7f02027e;
        public static int mini_keyboard_system_normal_hdpi=0x7f02027f;
        public static int mini_keyboard_system_prsdown_hdpi=0x7f020280;
        public static int mini_keyborad_preview=0x7f020281;
        public static int mini_list_bottom_mask=0x7f020282;
        public static int mini_list_coner_bg=0x7f020283;
        public static int mini_list_devider=0x7f02032b;
        public static int mini_page_bg_color=0x7f02032c;
        public static int mini_progress_bar_webview=0x7f020284;
        public static int mini_promotion_close=0x7f020285;
        public static int mini_safty_code_dialog_bg=0x7f020286;
        public static int mini_web_back_text_default=0x7f02032d;
        public static int mini_web_back_text_press=0x7f02032e;
        public static int mini_webview_close_text_selector=0x7f020287;
        public static int mini_widget_toast_bg=0x7f020288;
        public static int mini_win_background_draw=0x7f02032f;
        public static int mmtitle_bg_alpha=0x7f020289;
        public static int msgbg=0x7f02028a;
        public static int navi=0x7f02028b;
        public static int new_guide_round=0x7f02028c;
        public static int new_guide_round_selected=0x7f02028d;
        public static int order_confirm_checkbox_bg=0x7f02028e;
        public static int order_confirm_checked=0x7f02028f;
        public static int order_confirm_unchecked=0x7f020290;
        public static int paylogo=0x7f020291;
        public static int paylogo_login=0x7f020292;
        public static int pcreditpaylogo=0x7f020293;
        public static int phonepass=0x7f020294;
        public static int plus_icon_address=0x7f020295;
        public static int profile_title_bg=0x7f020296;
        public static int progress=0x7f020297;
        public static int progress_bg=0x7f020298;
        public static int progress_drawable=0x7f020299;
        public static int progress_horizontal_bg=0x7f02029a;
        public static int ptr_rotate_arrow=0x7f02029b;
        public static int radiobutton=0x7f02029c;
        public static int radiobutton_nm=0x7f02029d;
        public static int radiobutton_on=0x7f02029e;
        public static int refresh=0x7f02029f;
        public static int shape_button_gray_dw=0x7f0202a0;
        public static int shape_button_gray_nm=0x7f0202a1;
        public static int shape_button_normal_ds=0x7f0202a2;
        public static int shape_button_normal_dw=0x7f0202a3;
        public static int shape_button_normal_gray_ds=0x7f0202a4;
        public static int shape_button_normal_gray_dw=0x7f0202a5;
        public static int shape_button_normal_gray_nm=0x7f0202a6;
        public static int shape_button_normal_nm=0x7f0202a7;
        public static int shape_button_trans_nm=0x7f0202a8;
        public static int shape_search_top=0x7f0202a9;
        public static int sla=0x7f0202aa;
        public static int sso_button_bg_normal=0x7f0202ab;
        public static int sso_button_text_normal=0x7f0202ac;
        public static int sso_shape_button_normal_dw=0x7f0202ad;
        public static int sso_shape_button_normal_nm=0x7f0202ae;
        public static int sso_shape_circle_head_in=0x7f0202af;
        public static int sso_shape_circle_head_out=0x7f0202b0;
        public static int success=0x7f0202b1;
        public static int success1=0x7f0202b2;
        public static int success10=0x7f0202b3;
        public static int success11=0x7f0202b4;
        public static int success12=0x7f0202b5;
        public static int success13=0x7f0202b6;
        public static int success14=0x7f0202b7;
        public static int success15=0x7f0202b8;
        public static int success17=0x7f0202b9;
        public static int success18=0x7f0202ba;
        public static int success19=0x7f0202bb;
        public static int success2=0x7f0202bc;
        public static int success20=0x7f0202bd;
        public static int success3=0x7f0202be;
        public static int success4=0x7f0202bf;
        public static int success5=0x7f0202c0;
        public static int success6=0x7f0202c1;
        public static int success7=0x7f0202c2;
        public static int success8=0x7f0202c3;
        public static int success9=0x7f0202c4;
        public static int success_blue=0x7f0202c5;
        public static int success_blue1=0x7f0202c6;
        public static int success_blue10=0x7f0202c7;
        public static int success_blue11=0x7f0202c8;
        public static int success_blue12=0x7f0202c9;
        public static int success_blue13=0x7f0202ca;
        public static int success_blue2=0x7f0202cb;
        public static int success_blue3=0x7f0202cc;
        public static int success_blue4=0x7f0202cd;
        public static int success_blue5=0x7f0202ce;
        public static int success_blue6=0x7f0202cf;
        public static int success_blue7=0x7f0202d0;
        public static int success_blue8=0x7f0202d1;
        public static int success_blue9=0x7f0202d2;
    }

    public static final class color {
        public static int A_orange=0x7f0c0000;
        public static int B_A=0x7f0c0001;
        public static int B_black=0x7f0c0002;
        public static int B_black_50=0x7f0c0003;
        public static int B_black_85=0x7f0c0004;
        public static int C1=0x7f0c0005;
        public static int C_B=0x7f0c0006;
        public static int C_MY=0x7f0c0007;
        public static int C_white=0x7f0c0008;
        public static int D=0x7f0c0009;
        public static int D_black_light_1=0x7f0c000a;
        public static int E=0x7f0c000b;
        public static int E_black_light_3=0x7f0c000c;
        public static int F_black_light_4=0x7f0c000d;
        public static int G=0x7f0c000e;
        public static int G_black_light_5=0x7f0c000f;
        public static int H_orange_light_1=0x7f0c0010;
        public static int K_black_light_6=0x7f0c0011;
        public static int T=0x7f0c0012;
        public static int abc_list_selector_disabled=0x7f0c0013;
        public static int abc_list_selector_enabled=0x7f0c0014;
        public static int abc_search_url_text_holo=0x7f0c026f;
        public static int abc_search_url_text_normal=0x7f0c0015;
        public static int abc_search_url_text_pressed=0x7f0c0016;
        public static int abc_search_url_text_selected=0x7f0c0017;
        public static int abc_subtitle_color=0x7f0c0018;
        public static int abc_title_color=0x7f0c0019;
        public static int selvodor_bg_gray=0x7f0c001a;
        public static int selvodor_bg_white=0x7f0c001b;
        public static int selvodor_black=0x7f0c001c;
        public static int selvodor_common_bg_color_eeeeee=0x7f0c001d;
        public static int selvodor_discount=0x7f0c001e;
        public static int selvodor_divider_e4e4e4=0x7f0c001f;
        public static int selvodor_divider_f1f0f6=0x7f0c0020;
        public static int selvodor_divider_line=0x7f0c0021;
        public static int selvodor_drugstore_error_bg=0x7f0c0022;
        public static int selvodor_gridview_divider=0x7f0c0023;
        public static int selvodor_home_title_fa4c3d=0x7f0c0024;
        public static int selvodor_in_blue_20aade=0x7f0c0025;
        public static int selvodor_in_color_gray_979797=0x7f0c0026;
        public static int selvodor_in_white_f5f5f5=0x7f0c0027;
        public static int selvodor_loading_bg_dark=0x7f0c0028;
        public static int selvodor_loading_four=0x7f0c0029;
        public static int selvodor_loading_one=0x7f0c002a;
        public static int selvodor_loading_tree=0x7f0c002b;
        public static int selvodor_loading_two=0x7f0c002c;
        public static int selvodor_transparent=0x7f0c002d;
        public static int selvodor_ui_blue_00b9ff=0x7f0c002e;
        public static int selvodor_ui_border_button_textcolor=0x7f0c0270;
        public static int selvodor_ui_color_00b4a4=0x7f0c002f;
        public static int selvodor_ui_color_00caab=0x7f0c0030;
        public static int selvodor_ui_color_23c2aa=0x7f0c0031;
        public static int selvodor_ui_color_272636=0x7f0c0032;
        public static int selvodor_ui_color_4a4a4a=0x7f0c0033;
        public static int selvodor_ui_color_55555=0x7f0c0034;
        public static int selvodor_ui_color_555555=0x7f0c0035;
        public static int selvodor_ui_color_979797=0x7f0c0036;
        public static int selvodor_ui_color_999999=0x7f0c0037;
        public static int selvodor_ui_color_blue_00C0F4=0x7f0c0038;
        public static int selvodor_ui_color_blue_00b8ff=0x7f0c0039;
        public static int selvodor_ui_color_blue_20aade=0x7f0c003a;
        public static int selvodor_ui_color_blue_4ec8f8=0x7f0c003b;
        public static int selvodor_ui_color_cccccc=0x7f0c003c;
        public static int selvodor_ui_color_e8e8e8=0x7f0c003d;
        public static int selvodor_ui_color_eceaea=0x7f0c003e;
        public static int selvodor_ui_color_f7f7f7=0x7f0c003f;
        public static int selvodor_ui_color_f8f8f8=0x7f0c0040;
        public static int selvodor_ui_color_f9f9f9=0x7f0c0041;
        public static int selvodor_ui_color_ffffff=0x7f0c0042;
        public static int selvodor_ui_color_gray_333333=0x7f0c0043;
        public static int selvodor_ui_color_gray_666666=0x7f0c0044;
        public static int selvodor_ui_color_gray_8f8f8=0x7f0c0045;
        public static int selvodor_ui_color_gray_999999=0x7f0c0046;
        public static int alijk_ui_color_gray_9b9b9b=0x7f0c0047;
        public static int selvodor_ui_color_gray_aaaaaa=0x7f0c0048;
        public static int selvodor_ui_color_gray_bbbbbb=0x7f0c0049;
        public static int selvodor_ui_color_gray_cccccc=0x7f0c004a;
        public static int selvodor_ui_color_gray_d8d8d8=0x7f0c004b;
        public static int selvodor_ui_color_gray_dddddd=0x7f0c004c;
        public static int selvodor_ui_color_gray_e6e6e6=0x7f0c004d;
        public static int selvodor_ui_color_gray_e8e8e8=0x7f0c004e;
        public static int selvodor_ui_color_gray_eeeeee=0x7f0c004f;
        public static int selvodor_ui_color_gray_efeeec=0x7f0c0050;
        public static int selvodor_ui_color_gray_f4f4f4=0x7f0c0051;
        public static int selvodor_ui_color_gray_f8f8f8=0x7f0c0052;
        public static int selvodor_ui_color_green_00b4a4=0x7f0c0053;
        public static int selvodor_ui_color_green_00bda0=0x7f0c0054;
        public static int selvodor_ui_color_green_00caab=0x7f0c0055;
        public static int selvodor_ui_color_green_00d2c2=0x7f0c0056;
        public static int selvodor_ui_color_green_56da4c=0x7f0c0057;
        public static int selvodor_ui_color_green_62BF40=0x7f0c0058;
        public static int selvodor_ui_color_green_76c950=0x7f0c0059;
        public static int selvodor_ui_color_green_e0fffb=0x7f0c005a;
        public static int selvodor_ui_color_green_effffd=0x7f0c005b;
        public static int selvodor_ui_color_main=0x7f0c005c;
        public static int selvodor_ui_color_purple_f182aa=0x7f0c005d;
        public static int selvodor_ui_color_purple_fcf1f6=0x7f0c005e;
        public static int selvodor_ui_color_red_00b8ff=0x7f0c005f;
        public static int selvodor_ui_color_red_00caab=0x7f0c0060;
        public static int selvodor_ui_color_red_FDF2F6=0x7f0c0061;
        public static int selvodor_ui_color_red_d84040=0x7f0c0062;
        public static int selvodor_ui_color_red_e36088=0x7f0c0063;
        public static int selvodor_ui_color_red_f182aa=0x7f0c0064;
        public static int selvodor_ui_color_red_f3304b=0x7f0c0065;
        public static int selvodor_ui_color_red_fcb240=0x7f0c0066;
        public static int selvodor_ui_color_transparent=0x7f0c0067;
        public static int selvodor_ui_color_violet_c88ce5=0x7f0c0068;
        public static int selvodor_ui_color_white=0x7f0c0069;
        public static int selvodor_ui_color_white_ffffff=0x7f0c006a;
        public static int selvodor_ui_color_yellow_ee9000=0x7f0c006b;
        public static int selvodor_ui_color_yellow_f5a000=0x7f0c006c;
        public static int selvodor_ui_color_yellow_fcb240=0x7f0c006d;
        public static int selvodor_ui_color_yellow_fef5e5=0x7f0c006e;
        public static int selvodor_ui_dialog_btn_textcolor=0x7f0c0271;
        public static int selvodor_ui_gray_b3b3b3=0x7f0c006f;
        public static int selvodor_ui_gray_e6e6e6=0x7f0c0070;
        public static int selvodor_ui_green_btn_text_color_selector=0x7f0c0272;
        public static int selvodor_ui_normal_green_textcolor=0x7f0c0273;
        public static int selvodor_ui_normal_orange_textcolor=0x7f0c0274;
        public static int selvodor_ui_text_green_white_selector=0x7f0c0275;
        public static int app_titlebar_bg_color=0x7f0c0071;
        public static int artc_bg_80black=0x7f0c0072;
        public static int backgroudColor=0x7f0c0073;
        public static int background_gray=0x7f0c0074;
        public static int bg_child_cell=0x7f0c0075;
        public static int bg_default=0x7f0c0076;
        public static int bg_default2=0x7f0c0077;
        public static int bg_default_string=0x7f0c0078;
        public static int bg_gray=0x7f0c0079;
        public static int bg_red=0x7f0c007a;
        public static int bg_white=0x7f0c007b;
        public static int bggrayoneself=0x7f0c007c;
        public static int black=0x7f0c007d;
        public static int blue=0x7f0c007e;
        public static int blue_1a=0x7f0c007f;
        public static int blue_1cbfa6=0x7f0c0080;
        public static int blue_44=0x7f0c0081;
        public static int blue_44c0da=0x7f0c0082;
        public static int blue_45=0x7f0c0083;
        public static int blue_m=0x7f0c0084;
        public static int blue_number=0x7f0c0085;
        public static int brightBlue=0x7f0c0086;
        public static int colorActionBar=0x7f0c0087;
        public static int colorBlack=0x7f0c0088;
        public static int colorBlue=0x7f0c0089;
        public static int colorDarkBlue=0x7f0c008a;
        public static int colorDeepViolet=0x7f0c008b;
        public static int colorEnableFalse=0x7f0c008c;
        public static int colorGray=0x7f0c008d;
        public static int colorGreen=0x7f0c008e;
        public static int colorLightBlue=0x7f0c008f;
        public static int colorLightGray=0x7f0c0090;
        public static int colorOrange=0x7f0c0091;
        public static int colorRed=0x7f0c0092;
        public static int colorTaobao=0x7f0c0093;
        public static int colorViolet=0x7f0c0094;
        public static int colorWhite=0x7f0c0095;
        public static int color_gray_369=0x7f0c0096;
        public static int colorccc=0x7f0c0097;
        public static int dark_grey=0x7f0c0098;
        public static int ddt_1a_text=0x7f0c0099;
        public static int ddt_33_text=0x7f0c009a;
        public static int ddt_38_bg=0x7f0c009b;
        public static int ddt_4122_text=0x7f0c009c;
        public static int ddt_66_text=0x7f0c009d;
        public static int ddt_90_1a=0x7f0c009e;
        public static int ddt_999999_text=0x7f0c009f;
        public static int ddt_99_text=0x7f0c00a0;
        public static int ddt_alpha=0x7f0c00a1;
        public static int ddt_bb_text=0x7f0c00a2;
        public static int ddt_bg_dish_menu_category=0x7f0c00a3;
        public static int ddt_black_3=0x7f0c00a4;
        public static int ddt_block=0x7f0c00a5;
        public static int ddt_block_10=0x7f0c00a6;
        public static int ddt_block_20=0x7f0c00a7;
        public static int ddt_block_30=0x7f0c00a8;
        public static int ddt_block_40=0x7f0c00a9;
        public static int ddt_block_45=0x7f0c00aa;
        public static int ddt_block_4A=0x7f0c00ab;
        public static int ddt_block_4A6A=0x7f0c00ac;
        public static int ddt_block_50=0x7f0c00ad;
        public static int ddt_block_60=0x7f0c00ae;
        public static int ddt_block_70=0x7f0c00af;
        public static int ddt_block_85=0x7f0c00b0;
        public static int ddt_block_location=0x7f0c00b1;
        public static int ddt_button_red=0x7f0c00b2;
        public static int ddt_card_text=0x7f0c00b3;
        public static int ddt_card_title=0x7f0c00b4;
        public static int ddt_cart_bottom_text=0x7f0c0276;
        public static int ddt_chihuo_head_line=0x7f0c00b5;
        public static int ddt_color_80=0x7f0c00b6;
        public static int ddt_color_ba=0x7f0c00b7;
        public static int ddt_color_text_index_sorter=0x7f0c0277;
        public static int ddt_comment_nick_color=0x7f0c00b8;
        public static int ddt_comment_yellow=0x7f0c00b9;
        public static int ddt_dcd8d5_line=0x7f0c00ba;
        public static int ddt_desred=0x7f0c00bb;
        public static int ddt_discount_text_color=0x7f0c00bc;
        public static int ddt_dish_delivery_time_normal=0x7f0c00bd;
        public static int ddt_dish_delivery_time_notice=0x7f0c00be;
        public static int ddt_ee3f23_text=0x7f0c00bf;
        public static int ddt_f8f2ef=0x7f0c00c0;

        public static int ddt_foot_bar = 0x7f0c00c1;
        public static int ddt_func_header = 0x7f0c00c2;
        public static int ddt_gray = 0x7f0c00c3;
        public static int ddt_gray_10 = 0x7f0c00c4;
        public static int ddt_gray_2 = 0x7f0c00c5;
        public static int ddt_gray_a5 = 0x7f0c00c6;
        public static int ddt_gray_comment_time = 0x7f0c00c7;
        public static int ddt_gray_d8 = 0x7f0c00c8;
        public static int ddt_gray_d9 = 0x7f0c00c9;
        public static int ddt_gray_dd = 0x7f0c00ca;
        public static int ddt_gray_location = 0x7f0c00cb;
        public static int ddt_green = 0x7f0c00cc;
        public static int ddt_green_light = 0x7f0c00cd;
        public static int ddt_home_line = 0x7f0c00ce;
        public static int ddt_hongbao_yellow = 0x7f0c00cf;
        public static int ddt_if_delete = 0x7f0c00d0;
        public static int ddt_if_delete_pressed = 0x7f0c00d1;
        public static int ddt_if_ic_ding = 0x7f0c00d2;
        public static int ddt_if_ic_hui = 0x7f0c00d3;
        public static int ddt_if_ic_ka = 0x7f0c00d4;
        public static int ddt_if_ic_quan = 0x7f0c00d5;
        public static int ddt_if_ic_wai = 0x7f0c00d6;
        public static int ddt_if_message_activity = 0x7f0c00d7;
        public static int ddt_if_message_quan = 0x7f0c00d8;
        public static int ddt_if_message_reserve = 0x7f0c00d9;
        public static int ddt_if_message_takeout = 0x7f0c00da;
        public static int ddt_if_my_bao_paysuccess = 0x7f0c00db;
        public static int ddt_if_my_blue = 0x7f0c00dc;
        public static int ddt_if_my_dingdan = 0x7f0c00dd;
        public static int ddt_if_my_duihuan = 0x7f0c00de;
        public static int ddt_if_my_fanka = 0x7f0c00df;
        public static int ddt_if_my_pingjia = 0x7f0c00e0;
        public static int ddt_if_my_quan = 0x7f0c00e1;
        public static int ddt_if_my_red = 0x7f0c00e2;
        public static int ddt_if_my_yellow = 0x7f0c00e3;
        public static int ddt_if_quan_more = 0x7f0c00e4;
        public static int ddt_if_wm_kf = 0x7f0c00e5;
        public static int ddt_if_wm_ts = 0x7f0c00e6;
        public static int ddt_index_bg = 0x7f0c00e7;
        public static int ddt_invoid_ling = 0x7f0c00e8;
        public static int ddt_light_gray = 0x7f0c00e9;
        public static int ddt_lightgray_location = 0x7f0c00ea;
        public static int ddt_line = 0x7f0c00eb;
        public static int ddt_line_bottombar = 0x7f0c00ec;
        public static int ddt_line_one = 0x7f0c00ed;
        public static int ddt_line_two = 0x7f0c00ee;
        public static int ddt_loading_four = 0x7f0c00ef;
        public static int ddt_loading_one = 0x7f0c00f0;
        public static int ddt_loading_tree = 0x7f0c00f1;
        public static int ddt_loading_two = 0x7f0c00f2;
        public static int ddt_maidan_org = 0x7f0c00f3;
        public static int ddt_main = 0x7f0c00f4;
        public static int ddt_main_green = 0x7f0c00f5;
        public static int ddt_menu_title = 0x7f0c00f6;
        public static int ddt_menu_title_gray = 0x7f0c00f7;
        public static int ddt_money_red = 0x7f0c00f8;
        public static int ddt_my_order_dc = 0x7f0c00f9;
        public static int ddt_my_order_wm = 0x7f0c00fa;
        public static int ddt_my_rubbler_button = 0x7f0c00fb;
        public static int ddt_my_rubbler_button_pressed = 0x7f0c00fc;
        public static int ddt_my_rubbler_hd = 0x7f0c00fd;
        public static int ddt_my_tip_bg = 0x7f0c00fe;
        public static int ddt_near_tab_text = 0x7f0c0278;
        public static int ddt_order_manfan_bg_gray = 0x7f0c00ff;
        public static int ddt_order_manfan_tx = 0x7f0c0100;
        public static int ddt_org = 0x7f0c0101;
        public static int ddt_org_ff8542 = 0x7f0c0102;
        public static int ddt_org_hint = 0x7f0c0103;
        public static int ddt_org_hint_90 = 0x7f0c0104;
        public static int ddt_pay_bill_red_color = 0x7f0c0105;
        public static int ddt_paysuccess_promotion_bg = 0x7f0c0106;
        public static int ddt_paysuccess_promotion_num = 0x7f0c0107;
        public static int ddt_red = 0x7f0c0108;
        public static int ddt_red_address = 0x7f0c0109;
        public static int ddt_red_shop = 0x7f0c010a;
        public static int ddt_refund_bg = 0x7f0c010b;
        public static int ddt_refund_tel = 0x7f0c010c;
        public static int ddt_refund_txt = 0x7f0c010d;
        public static int ddt_reserve_80 = 0x7f0c010e;
        public static int ddt_reserve_head_text_common = 0x7f0c010f;
        public static int ddt_reserve_head_text_common_red = 0x7f0c0110;
        public static int ddt_reserve_second_text = 0x7f0c0111;
        public static int ddt_reserve_time_text_color = 0x7f0c0112;
        public static int ddt_shop_detail_title = 0x7f0c0113;
        public static int ddt_tab_default = 0x7f0c0114;
        public static int ddt_takeout_yellow = 0x7f0c0115;
        public static int ddt_trading_state = 0x7f0c0116;
        public static int ddt_transparent = 0x7f0c0117;
        public static int ddt_waimai_order_cancel_red_color = 0x7f0c0118;
        public static int ddt_waimai_order_red_color = 0x7f0c0119;
        public static int ddt_waimai_spread = 0x7f0c011a;
        public static int ddt_white = 0x7f0c011b;
        public static int ddt_white_20 = 0x7f0c011c;
        public static int ddt_white_50 = 0x7f0c011d;
        public static int ddt_white_70 = 0x7f0c011e;
        public static int ddt_white_80 = 0x7f0c011f;
        public static int ddt_white_90 = 0x7f0c0120;
        public static int ddt_yellow_bg = 0x7f0c0121;
        public static int ddt_yellow_bg2 = 0x7f0c0122;
        public static int ddt_yellow_text = 0x7f0c0123;
        public static int ddt_yellow_text2 = 0x7f0c0124;
        public static int default_circle_indicator_fill_color = 0x7f0c0125;
        public static int default_circle_indicator_page_color = 0x7f0c0126;
        public static int default_circle_indicator_stroke_color = 0x7f0c0127;
        public static int default_img_bg = 0x7f0c0128;
        public static int default_line_indicator_selected_color = 0x7f0c0129;
        public static int default_line_indicator_unselected_color = 0x7f0c012a;
        public static int default_title_indicator_footer_color = 0x7f0c012b;
        public static int default_title_indicator_selected_color = 0x7f0c012c;
        public static int default_title_indicator_text_color = 0x7f0c012d;
        public static int default_underline_indicator_selected_color = 0x7f0c012e;
        public static int dialog_text_color = 0x7f0c012f;
        public static int divider = 0x7f0c0130;
        public static int divider_e8 = 0x7f0c0131;
        public static int divine_line = 0x7f0c0132;
        public static int dm_detach_black_333333 = 0x7f0c0133;
        public static int dm_device_bg_gray_f5f5f5 = 0x7f0c0134;
        public static int dot_gray = 0x7f0c0135;
        public static int dot_orange = 0x7f0c0136;
        public static int drop_down_list_divider = 0x7f0c0137;
        public static int fd_1cbfa6 = 0x7f0c0138;
        public static int fd_515151 = 0x7f0c0139;
        public static int fd_bbbbbb = 0x7f0c013a;
        public static int fd_bg_gray = 0x7f0c013b;
        public static int fd_bg_phonecall = 0x7f0c013c;
        public static int fd_bgactionbar_gray = 0x7f0c013d;
        public static int fd_blue = 0x7f0c013e;
        public static int fd_blue_green = 0x7f0c013f;
        public static int fd_blue_time = 0x7f0c0140;
        public static int fd_blue_time_bg = 0x7f0c0141;
        public static int fd_brown_grey = 0x7f0c0142;
        public static int fd_brownishGrey = 0x7f0c0143;
        public static int fd_dark_gray = 0x7f0c0144;
        public static int fd_darkhesi_gray = 0x7f0c0145;
        public static int fd_gray = 0x7f0c0146;
        public static int fd_green2 = 0x7f0c0147;
        public static int fd_light_gray = 0x7f0c0148;
        public static int fd_lightc_gray = 0x7f0c0149;
        public static int fd_lighte_gray = 0x7f0c014a;
        public static int fd_line_gray = 0x7f0c014b;
        public static int fd_linee_gray = 0x7f0c014c;
        public static int fd_listview_divider_gray = 0x7f0c014d;
        public static int fd_login_bg = 0x7f0c014e;
        public static int fd_login_customer = 0x7f0c014f;
        public static int fd_orangePink = 0x7f0c0150;
        public static int fd_red_mess = 0x7f0c0151;
        public static int fd_red_mess_bg = 0x7f0c0152;
        public static int fd_red_time = 0x7f0c0153;
        public static int fd_red_time_bg = 0x7f0c0154;
        public static int fd_t_333333 = 0x7f0c0155;
        public static int fd_t_666666 = 0x7f0c0156;
        public static int fd_t_999999 = 0x7f0c0157;
        public static int fd_tb_login_bg = 0x7f0c0158;
        public static int fd_tealish = 0x7f0c0159;
        public static int fd_tealish_transparent = 0x7f0c015a;
        public static int fd_text_blue = 0x7f0c015b;
        public static int fd_viewpage_title_bg = 0x7f0c015c;
        public static int fd_white = 0x7f0c015d;
        public static int fd_white_tree = 0x7f0c015e;
        public static int fill_bg_blue = 0x7f0c015f;
        public static int fill_bg_blue2 = 0x7f0c0160;
        public static int fill_bg_orange = 0x7f0c0161;
        public static int flybird_dark_transparent = 0x7f0c0162;
        public static int flybird_fullscreen_bg = 0x7f0c0163;
        public static int flybird_mask_dialog_bg = 0x7f0c0164;
        public static int font_lightgray = 0x7f0c0165;
        public static int french_grey = 0x7f0c0166;
        public static int fresh_blue = 0x7f0c0167;
        public static int global_background = 0x7f0c0168;
        public static int global_background_health = 0x7f0c0169;
        public static int global_background_yidiegu = 0x7f0c016a;
        public static int gray = 0x7f0c016b;
        public static int gray7e = 0x7f0c016c;
        public static int gray_light = 0x7f0c016d;
        public static int green = 0x7f0c016e;
        public static int half_transparent = 0x7f0c016f;
        public static int input_check_code_matched_btn_color = 0x7f0c0279;
        public static int input_matched_btn_color = 0x7f0c027a;
        public static int itemwhite = 0x7f0c0170;
        public static int jk_42bed8 = 0x7f0c0171;
        public static int jk_background = 0x7f0c0172;
        public static int jk_bg_gray = 0x7f0c0173;
        public static int jk_bg_phonecall = 0x7f0c0174;
        public static int jk_bg_title = 0x7f0c0175;
        public static int jk_black_051b28 = 0x7f0c0176;
        public static int jk_block_50 = 0x7f0c0177;
        public static int jk_block_gray = 0x7f0c0178;
        public static int jk_blue_44 = 0x7f0c0179;
        public static int jk_btn_gray = 0x7f0c017a;
        public static int jk_btn_gray_press = 0x7f0c017b;
        public static int jk_buy_btn_color = 0x7f0c017c;
        public static int jk_call_title = 0x7f0c017d;
        public static int jk_call_txt_color = 0x7f0c017e;
        public static int jk_cat_bg_1 = 0x7f0c017f;
        public static int jk_cat_bg_2 = 0x7f0c0180;
        public static int jk_cat_bg_3 = 0x7f0c0181;
        public static int jk_dark_sky_blue = 0x7f0c0182;
        public static int jk_default_bg = 0x7f0c0183;
        public static int jk_divider = 0x7f0c0184;
        public static int jk_divider_color = 0x7f0c0185;
        public static int jk_divider_dddddd = 0x7f0c0186;
        public static int jk_divider_e5 = 0x7f0c0187;
        public static int jk_divider_eeeeee = 0x7f0c0188;
        public static int jk_front_black = 0x7f0c0189;
        public static int jk_front_gray = 0x7f0c018a;
        public static int jk_gray_fb = 0x7f0c018b;
        public static int jk_gray_light = 0x7f0c018c;
        public static int jk_gray_logo = 0x7f0c018d;
        public static int jk_green = 0x7f0c018e;
        public static int jk_green_bg = 0x7f0c018f;
        public static int jk_green_bg2 = 0x7f0c0190;
        public static int jk_green_bg6 = 0x7f0c0191;
        public static int jk_grey_edit = 0x7f0c0192;
        public static int jk_header_cat_tc_color = 0x7f0c0193;
        public static int jk_health_green = 0x7f0c0194;
        public static int jk_icon_color_for_graybg = 0x7f0c0195;
        public static int jk_icon_color_for_whitebg = 0x7f0c0196;
        public static int jk_line_gray = 0x7f0c0197;
        public static int jk_main = 0x7f0c0198;
        public static int jk_main_blue = 0x7f0c0199;
        public static int jk_main_bottom_tab_line = 0x7f0c019a;
        public static int jk_my_address = 0x7f0c019b;
        public static int jk_my_doctor = 0x7f0c019c;
        public static int jk_my_lightgray = 0x7f0c019d;
        public static int jk_my_order = 0x7f0c019e;
        public static int jk_my_visit_order = 0x7f0c019f;
        public static int jk_orange = 0x7f0c01a0;
        public static int jk_order_tab_normal = 0x7f0c01a1;
        public static int jk_orgen = 0x7f0c01a2;
        public static int jk_origin = 0x7f0c01a3;
        public static int jk_persion_nodata = 0x7f0c01a4;
        public static int jk_press_gray = 0x7f0c01a5;
        public static int jk_press_title = 0x7f0c01a6;
        public static int jk_red = 0x7f0c01a7;
        public static int jk_red_ff3b30 = 0x7f0c01a8;
        public static int jk_storeaddress = 0x7f0c01a9;
        public static int jk_sunny_yellow = 0x7f0c01aa;
        public static int jk_t_333333 = 0x7f0c01ab;
        public static int jk_t_666666 = 0x7f0c01ac;
        public static int jk_t_999999 = 0x7f0c01ad;
        public static int jk_tc_black = 0x7f0c01ae;
        public static int jk_tc_gray_1 = 0x7f0c01af;
        public static int jk_tc_gray_2 = 0x7f0c01b0;
        public static int jk_tc_gray_3 = 0x7f0c01b1;
        public static int jk_tc_green = 0x7f0c01b2;
        public static int jk_tc_green_66 = 0x7f0c01b3;
        public static int jk_tc_green_plus_home_btn = 0x7f0c01b4;
        public static int jk_tc_orange = 0x7f0c01b5;
        public static int jk_tc_rad = 0x7f0c01b6;
        public static int jk_tc_white = 0x7f0c01b7;
        public static int jk_tc_white_80 = 0x7f0c01b8;
        public static int jk_text_grey = 0x7f0c01b9;
        public static int jk_title_blue = 0x7f0c01ba;
        public static int jk_vi_D9D9D9 = 0x7f0c01bb;
        public static int jk_vi_b6b6b6 = 0x7f0c01bc;
        public static int jk_white = 0x7f0c01bd;
        public static int jk_white_20 = 0x7f0c01be;
        public static int keyboard_bg = 0x7f0c01bf;
        public static int keyboard_key_normal_bg = 0x7f0c01c0;
        public static int keyboard_key_pressed_bg = 0x7f0c01c1;
        public static int light_transparent = 0x7f0c01c2;
        public static int line_grey = 0x7f0c01c3;
        public static int linkcolor = 0x7f0c01c4;
        public static int list_line_color = 0x7f0c01c5;
        public static int list_select_color = 0x7f0c01c6;
        public static int list_select_color2 = 0x7f0c01c7;
        public static int list_select_color915 = 0x7f0c01c8;
        public static int loginTextColor = 0x7f0c01c9;
        public static int login_button_text_color = 0x7f0c027b;
        public static int main_gray = 0x7f0c01ca;
        public static int maindark_content = 0x7f0c01cb;
        public static int mass_texting_black = 0x7f0c01cc;
        public static int mass_texting_grey = 0x7f0c01cd;
        public static int mini_account_color = 0x7f0c01ce;
        public static int mini_back_color_normal = 0x7f0c01cf;
        public static int mini_back_color_pressed = 0x7f0c01d0;
        public static int mini_button_text_disable = 0x7f0c01d1;
        public static int mini_button_text_normal = 0x7f0c01d2;
        public static int mini_error_hint_color = 0x7f0c01d3;
        public static int mini_error_input = 0x7f0c01d4;
        public static int mini_hint_color = 0x7f0c01d5;
        public static int mini_input_color = 0x7f0c01d6;
        public static int mini_input_hint_color = 0x7f0c01d7;
        public static int mini_list_bg_color = 0x7f0c01d8;
        public static int mini_page_bg_color = 0x7f0c01d9;
        public static int mini_text_black = 0x7f0c01da;
        public static int mini_text_color_desc = 0x7f0c01db;
        public static int mini_text_color_gray = 0x7f0c01dc;
        public static int mini_text_link = 0x7f0c01dd;
        public static int mini_text_shadow = 0x7f0c01de;
        public static int mini_text_white = 0x7f0c01df;
        public static int mini_translucent_bg = 0x7f0c01e0;
        public static int msp_combox_list_devider_color = 0x7f0c01e1;
        public static int msp_debug_layout_column_frame = 0x7f0c01e2;
        public static int msp_debug_layout_row_frame = 0x7f0c01e3;
        public static int msp_dialog_tiltle_blue = 0x7f0c01e4;
        public static int msp_error_hint_color = 0x7f0c01e5;
        public static int msp_hint_color = 0x7f0c01e6;
        public static int msp_line_color = 0x7f0c01e7;
        public static int msp_link_click_color = 0x7f0c01e8;
        public static int msp_setting_bg_color = 0x7f0c01e9;
        public static int msp_setting_button_bg_color = 0x7f0c01ea;
        public static int msp_setting_tips_color = 0x7f0c01eb;
        public static int msp_text_color_gray = 0x7f0c01ec;
        public static int msp_transparent_white = 0x7f0c01ed;
        public static int msp_unenable_color = 0x7f0c01ee;
        public static int mui_background = 0x7f0c01ef;
        public static int mui_border = 0x7f0c01f0;
        public static int mui_btn_pressed_bg_dark = 0x7f0c01f1;
        public static int mui_btn_pressed_bg_light_normal = 0x7f0c01f2;
        public static int mui_btn_pressed_bg_light_pressed = 0x7f0c01f3;
        public static int mui_c0 = 0x7f0c01f4;
        public static int mui_c0_a40 = 0x7f0c01f5;
        public static int mui_c0_a80 = 0x7f0c01f6;
        public static int mui_c1 = 0x7f0c01f7;
        public static int mui_c1_a10 = 0x7f0c01f8;
        public static int mui_c1_a20 = 0x7f0c01f9;
        public static int mui_c1_a30 = 0x7f0c01fa;
        public static int mui_c1_a40 = 0x7f0c01fb;
        public static int mui_c1_a80 = 0x7f0c01fc;
        public static int mui_c1_a95 = 0x7f0c01fd;
        public static int mui_c2 = 0x7f0c01fe;
        public static int mui_c2_a95 = 0x7f0c01ff;
        public static int mui_c3 = 0x7f0c0200;
        public static int mui_c4 = 0x7f0c0201;
        public static int mui_c5 = 0x7f0c0202;
        public static int mui_c6 = 0x7f0c0203;
        public static int mui_c7 = 0x7f0c0204;
        public static int mui_c7_a10 = 0x7f0c0205;
        public static int mui_c7_a30 = 0x7f0c0206;
        public static int mui_c7_a85 = 0x7f0c0207;
        public static int mui_c8 = 0x7f0c0208;
        public static int mui_c9 = 0x7f0c0209;
        public static int mui_c_icon = 0x7f0c020a;
        public static int mui_c_title = 0x7f0c020b;
        public static int mui_color_gray_666666 = 0x7f0c020c;
        public static int navigation_wait = 0x7f0c020d;
        public static int near_gray_background = 0x7f0c020e;
        public static int notify_text_disabled = 0x7f0c020f;
        public static int notify_text_enabled = 0x7f0c0210;
        public static int orange = 0x7f0c0211;
        public static int orange_ffaf5f = 0x7f0c0212;
        public static int patient_bg_gray = 0x7f0c0213;
        public static int patient_search_hint = 0x7f0c0214;
        public static int patient_title = 0x7f0c0215;
        public static int patient_total_text = 0x7f0c0216;
        public static int pinkishGrey = 0x7f0c0217;
        public static int plus_area_bg_normal = 0x7f0c0218;
        public static int plus_area_bg_press = 0x7f0c0219;
        public static int possible_result_points = 0x7f0c021a;
        public static int protocol_link_color = 0x7f0c021b;
        public static int province_line_border = 0x7f0c021c;
        public static int red = 0x7f0c021d;
        public static int red_bao = 0x7f0c021e;
        public static int red_eb4f4e = 0x7f0c021f;
        public static int regionBackgroundColor = 0x7f0c0220;
        public static int registTextColor = 0x7f0c0221;
        public static int result_view = 0x7f0c0222;
        public static int search_bg = 0x7f0c0223;
        public static int search_black = 0x7f0c0224;
        public static int setting_arrow = 0x7f0c0225;
        public static int setting_bg_gray = 0x7f0c0226;
        public static int setting_font_black = 0x7f0c0227;
        public static int setting_font_blue = 0x7f0c0228;
        public static int setting_font_gray = 0x7f0c0229;
        public static int setting_red = 0x7f0c022a;
        public static int setting_transparent = 0x7f0c022b;
        public static int shop_status_bg = 0x7f0c022c;
        public static int skin1_color = 0x7f0c022d;
        public static int sunday_saturday_color = 0x7f0c022e;
        public static int tab_text_color = 0x7f0c027c;
        public static int tabsColorLightBlue = 0x7f0c022f;
        public static int textColorGray = 0x7f0c0230;
        public static int textColorYellow = 0x7f0c0231;
        public static int text_color_black = 0x7f0c0232;
        public static int text_color_gray1 = 0x7f0c0233;
        public static int text_color_red = 0x7f0c0234;
        public static int text_light_blue = 0x7f0c0235;
        public static int text_light_gray = 0x7f0c0236;
        public static int tf_D_black = 0x7f0c0237;
        public static int tf_G_gray = 0x7f0c0238;
        public static int tf_Q_green = 0x7f0c0239;
        public static int tf_default_click_color = 0x7f0c023a;
        public static int tf_default_item_color = 0x7f0c023b;
        public static int tf_reply_background = 0x7f0c023c;
        public static int tf_spec_color_D = 0x7f0c023d;
        public static int thumbColor = 0x7f0c023e;
        public static int time_bg = 0x7f0c023f;
        public static int time_color = 0x7f0c0240;
        public static int tip_font_gray = 0x7f0c0241;
        public static int title_bar_text_button_color = 0x7f0c027d;
        public static int title_blue = 0x7f0c0242;
        public static int title_font_black = 0x7f0c0243;
        public static int title_font_white = 0x7f0c0244;
        public static int tm_bg_tab_item_selected = 0x7f0c0245;
        public static int transparent = 0x7f0c0246;
        public static int traveUserGuideBgColor = 0x7f0c0247;
        public static int tv_bg_blue = 0x7f0c0248;
        public static int ui_font_blue = 0x7f0c0249;
        public static int ui_font_gray = 0x7f0c024a;
        public static int uik_A_orange = 0x7f0c024b;
        public static int uik_choice_divider = 0x7f0c024c;
        public static int uik_dialog_bg = 0x7f0c024d;
        public static int uik_divider_color = 0x7f0c024e;
        public static int uik_errorButtonBackgroud = 0x7f0c024f;
        public static int uik_errorButtonColor = 0x7f0c0250;
        public static int uik_errorIconColor = 0x7f0c0251;
        public static int uik_errorSubTitleColor = 0x7f0c0252;
        public static int uik_errorTitleColor = 0x7f0c0253;
        public static int uik_progressBackground = 0x7f0c0254;
        public static int uik_progressTextColor = 0x7f0c0255;
        public static int uik_ringColor = 0x7f0c0256;
        public static int uik_text_color = 0x7f0c0257;
        public static int uik_title_color = 0x7f0c0258;
        public static int uikit_A_orange = 0x7f0c0259;
        public static int uikit_B_A = 0x7f0c025a;
        public static int uikit_B_F = 0x7f0c025b;
        public static int uikit_C_white = 0x7f0c025c;
        public static int uikit_F_black_light_4 = 0x7f0c025d;
        public static int uikit_G_black_light_5 = 0x7f0c025e;
        public static int uikit_H_orange_light_1 = 0x7f0c025f;
        public static int uikit_K_black_light_6 = 0x7f0c0260;
        public static int uikit_transparent = 0x7f0c0261;
        public static int verifyPhoneColor = 0x7f0c0262;
        public static int vi_gray = 0x7f0c0263;
        public static int vi_red = 0x7f0c0264;
        public static int viewfinder_mask = 0x7f0c0265;
        public static int vpi__background_holo_dark = 0x7f0c0266;
        public static int vpi__background_holo_light = 0x7f0c0267;
        public static int vpi__bright_foreground_disabled_holo_dark = 0x7f0c0268;
        public static int vpi__bright_foreground_disabled_holo_light = 0x7f0c0269;
        public static int vpi__bright_foreground_holo_dark = 0x7f0c026a;
        public static int vpi__bright_foreground_holo_light = 0x7f0c026b;

        public static int vpi__bright_foreground_inverse_holo_dark = 0x7f0c026c;
        public static int vpi__bright_foreground_inverse_holo_light = 0x7f0c026d;
        public static int white = 0x7f0c026e;
    }

    public static final class dimen {
        public static int item_left_icon_large=0x7f080163;
        public static int item_left_icon_small=0x7f080164;
        public static int jk_bottom_bar_height=0x7f080165;
        public static int jk_drug_face=0x7f080166;
        public static int jk_font_20=0x7f080167;
        public static int jk_font_24=0x7f080168;
        public static int jk_font_26=0x7f080169;
        public static int jk_font_28=0x7f08016a;
        public static int jk_font_30=0x7f08016b;
        public static int jk_font_32=0x7f08016c;
        public static int jk_font_34=0x7f08016d;
        public static int jk_font_36=0x7f08016e;
        public static int jk_font_40=0x7f08016f;
        public static int jk_height_10=0x7f080170;
        public static int jk_height_100=0x7f080171;
        public static int jk_height_136=0x7f080172;
        public static int jk_height_16=0x7f080173;
        public static int jk_height_20=0x7f080174;
        public static int jk_height_26=0x7f080175;
        public static int jk_height_30=0x7f080176;
        public static int jk_height_34=0x7f080177;
        public static int jk_height_36=0x7f080178;
        public static int jk_height_40=0x7f080179;
        public static int jk_height_400=0x7f08017a;
        public static int jk_height_406=0x7f08017b;
        public static int jk_height_42=0x7f08017c;
        public static int jk_height_48=0x7f08017d;
        public static int jk_height_50=0x7f08017e;
        public static int jk_height_52=0x7f08017f;
        public static int jk_height_54=0x7f080180;
        public static int jk_height_66=0x7f080181;
        public static int jk_height_70=0x7f080182;
        public static int jk_height_8=0x7f080183;
        public static int jk_height_82=0x7f080184;
        public static int jk_height_86=0x7f080185;
        public static int jk_height_90=0x7f080186;
        public static int jk_height_96=0x7f080187;
        public static int jk_px_1=0x7f080188;
        public static int jk_s_1=0x7f080189;
        public static int jk_s_10=0x7f08018a;
        public static int jk_s_11=0x7f08018b;
        public static int jk_s_12=0x7f08018c;
        public static int jk_s_14=0x7f08018d;
        public static int jk_s_15=0x7f08018e;
        public static int jk_s_16=0x7f08018f;
        public static int jk_s_18=0x7f080190;
        public static int jk_s_2=0x7f080191;
        public static int jk_s_20=0x7f080192;
        public static int jk_s_22=0x7f080193;
        public static int jk_s_23=0x7f080194;
        public static int jk_s_25=0x7f080195;
        public static int jk_s_3=0x7f080196;
        public static int jk_s_30=0x7f080197;
        public static int jk_s_32=0x7f080198;
        public static int jk_s_4=0x7f080199;
        public static int jk_s_45=0x7f08019a;
        public static int jk_s_5=0x7f08019b;
        public static int jk_s_6=0x7f08019c;
        public static int jk_s_8=0x7f08019d;
        public static int jk_s_9=0x7f08019e;
        public static int jk_space_10=0x7f08019f;
        public static int jk_space_130=0x7f0801a0;
        public static int jk_space_150=0x7f0801a1;
        public static int jk_space_16=0x7f0801a2;
        public static int jk_space_18=0x7f0801a3;
        public static int jk_space_180=0x7f0801a4;
        public static int jk_space_190=0x7f0801a5;
        public static int jk_space_2=0x7f0801a6;
        public static int jk_space_20=0x7f0801a7;
        public static int jk_space_214=0x7f0801a8;
        public static int jk_space_22=0x7f0801a9;
        public static int jk_space_24=0x7f0801aa;
        public static int jk_space_26=0x7f0801ab;
        public static int jk_space_28=0x7f0801ac;
        public static int jk_space_30=0x7f0801ad;
        public static int jk_space_32=0x7f0801ae;
        public static int jk_space_34=0x7f0801af;
        public static int jk_space_36=0x7f0801b0;
        public static int jk_space_38=0x7f0801b1;
        public static int jk_space_4=0x7f0801b2;
        public static int jk_space_40=0x7f0801b3;
        public static int jk_space_50=0x7f0801b4;
        public static int jk_space_52=0x7f0801b5;
        public static int jk_space_6=0x7f0801b6;
        public static int jk_space_60=0x7f0801b7;
        public static int jk_space_74=0x7f0801b8;
        public static int jk_space_8=0x7f0801b9;
        public static int jk_space_80=0x7f0801ba;
        public static int jk_space_86=0x7f0801bb;
        public static int jk_space_96=0x7f0801bc;
        public static int jk_title_height=0x7f0801bd;
        public static int jk_ts_1=0x7f0801be;
        public static int jk_ts_14=0x7f0801bf;
        public static int jk_ts_16=0x7f0801c0;
        public static int jk_ts_18=0x7f0801c1;
        public static int jk_width_100=0x7f0801c2;
        public static int jk_width_120=0x7f0801c3;
        public static int jk_width_248=0x7f0801c4;
        public static int jk_width_26=0x7f0801c5;
        public static int jk_width_290=0x7f0801c6;
        public static int jk_width_630=0x7f0801c7;
        public static int jk_width_70=0x7f0801c8;
        public static int jk_width_80=0x7f0801c9;
        public static int letters_item_fontsize=0x7f0801ca;
        public static int letters_item_little_fontsize=0x7f0801cb;
        public static int mini_add_card_margin_left=0x7f0801cc;
        public static int mini_element_default_height=0x7f0801cd;
        public static int mini_margin_10=0x7f0801ce;
        public static int mini_margin_12=0x7f0801cf;
        public static int mini_margin_13=0x7f0801d0;
        public static int mini_margin_14=0x7f0801d1;
        public static int mini_margin_6=0x7f0801d2;
        public static int mini_margin_bottom=0x7f0801d3;
        public static int mini_margin_default=0x7f0801d4;
        public static int mini_margin_left=0x7f0801d5;
        public static int mini_margin_right=0x7f0801d6;
        public static int mini_margin_top=0x7f0801d7;
        public static int mini_text_size_14=0x7f0801d8;
        public static int mini_text_size_large=0x7f0801d9;
        public static int mini_text_size_link=0x7f0801da;
        public static int mini_text_size_medium=0x7f0801db;
        public static int mini_text_size_small=0x7f0801dc;
        public static int mini_text_size_x_large=0x7f0801dd;
        public static int mini_text_size_x_small=0x7f0801de;
        public static int mini_text_size_xx_large=0x7f0801df;
        public static int mini_title_height=0x7f0801e0;
        public static int mini_win_default_height=0x7f0801e1;
        public static int mini_win_default_width=0x7f0801e2;
        public static int mini_window_width=0x7f0801e3;
        public static int msp_dimen_40=0x7f0801e4;
        public static int msp_dimen_64=0x7f0801e5;
        public static int msp_dimen_input_40=0x7f0801e6;
        public static int msp_dimen_input_43=0x7f0801e7;
        public static int msp_font_medium=0x7f0801e8;
        public static int msp_margin_bottom=0x7f0801e9;
        public static int msp_margin_default=0x7f0801ea;
        public static int msp_margin_left=0x7f0801eb;
        public static int msp_margin_right=0x7f0801ec;
        public static int msp_margin_top=0x7f0801ed;
        public static int mui_actionbar_height=0x7f0801ee;
        public static int mui_f10=0x7f0801ef;
        public static int mui_f10_dp=0x7f0801f0;
        public static int mui_f11=0x7f0801f1;
        public static int mui_f11_dp=0x7f0801f2;
        public static int mui_f12=0x7f0801f3;
        public static int mui_f12_dp=0x7f0801f4;
        public static int mui_f13=0x7f0801f5;
        public static int mui_f13_dp=0x7f0801f6;
        public static int mui_f14=0x7f0801f7;
        public static int mui_f14_dp=0x7f0801f8;
        public static int mui_f15=0x7f0801f9;
        public static int mui_f15_dp=0x7f0801fa;
        public static int mui_f16=0x7f0801fb;
        public static int mui_f16_dp=0x7f0801fc;
        public static int mui_f17=0x7f0801fd;
        public static int mui_f17_dp=0x7f0801fe;
        public static int mui_f18=0x7f0801ff;
        public static int mui_f18_dp=0x7f080200;
        public static int mui_f20=0x7f080201;
        public static int mui_f24=0x7f080202;
        public static int mui_f9=0x7f080203;
        public static int mui_f9_dp=0x7f080204;
        public static int mui_m0=0x7f080205;
        public static int mui_m01=0x7f080206;
        public static int mui_m1=0x7f080207;
        public static int mui_m2=0x7f080208;
        public static int mui_m3=0x7f080209;
        public static int mui_m_padding=0x7f08020a;
        public static int mui_page_padding=0x7f08020b;
        public static int mui_scroll_tab_arrow_width=0x7f08020c;
        public static int mui_scroll_tab_bar_height=0x7f08020d;
        public static int mui_scroll_tab_base_cursor_width=0x7f08020e;
        public static int mui_scroll_tab_text_margin=0x7f08020f;
        public static int mui_scroll_tab_text_padding=0x7f080210;
        public static int mui_tab_btn_height=0x7f080211;
        public static int single_pix=0x7f080212;
        public static int title_bar_icon_height=0x7f080213;
        public static int title_bar_icon_margin_right=0x7f080214;
        public static int title_bar_icon_separate=0x7f080215;
        public static int title_bar_icon_width=0x7f080216;
        public static int uik_choice_height=0x7f080217;
        public static int uik_choice_padding=0x7f080218;
        public static int uik_choice_text_size=0x7f080219;
        public static int uik_choice_width=0x7f08021a;
        public static int uik_divider_height=0x7f08021b;
        public static int uik_errorButtonHeight=0x7f08021c;
        public static int uik_errorButtonMargin=0x7f08021d;
        public static int uik_errorButtonRadius=0x7f08021e;
        public static int uik_errorButtonStroke=0x7f08021f;
        public static int uik_errorButtonTextSize=0x7f080220;
        public static int uik_errorButtonWidth=0x7f080221;
        public static int uik_errorIconFontSize=0x7f080222;
        public static int uik_errorIconMarginBottom=0x7f080223;
        public static int uik_errorIconMarginTop=0x7f080224;
        public static int uik_errorIconSize=0x7f080225;
        public static int uik_errorSubTitleHeight=0x7f080226;
        public static int uik_errorSubTitleSzie=0x7f080227;
        public static int uik_errorTextMarginBottom=0x7f080228;
        public static int uik_errorTitleHeight=0x7f080229;
        public static int uik_errorTitleSize=0x7f08022a;
        public static int uik_progressBarMarginBottom=0x7f08022b;
        public static int uik_progressBarMarginTop=0x7f08022c;
        public static int uik_progressSize=0x7f08022d;
        public static int uik_progressTextSize=0x7f08022e;
        public static int uik_ringSize=0x7f08022f;
        public static int uik_ringWidth=0x7f080230;
        public static int uikit_TS_0=0x7f080231;
        public static int uikit_TS_1=0x7f080232;
        public static int uikit_TS_2=0x7f080233;
        public static int uikit_TS_3=0x7f080234;
        public static int uikit_TS_4=0x7f080235;
        public static int uikit_TS_5=0x7f080236;
        public static int uikit_TS_6=0x7f080237;
        public static int uikit_TS_7=0x7f080238;
        public static int vi_180=0x7f080239;
    }

    public static final class attr {
        public static int action=0x7f010104;
        public static int actionBarDivider=0x7f010000;
        public static int actionBarItemBackground=0x7f010001;
        public static int actionBarSize=0x7f010002;
        public static int actionBarSplitStyle=0x7f010003;
        public static int actionBarStyle=0x7f010004;
        public static int actionBarTabBarStyle=0x7f010005;
        public static int actionBarTabStyle=0x7f010006;
        public static int actionBarTabTextStyle=0x7f010007;
        public static int actionBarWidgetTheme=0x7f010008;
        public static int actionButtonStyle=0x7f010009;
        public static int actionDropDownStyle=0x7f01014f;
        public static int actionLayout=0x7f0100cd;
        public static int actionMenuTextAppearance=0x7f01000a;
        public static int actionMenuTextColor=0x7f01000b;
        public static int actionModeBackground=0x7f01000c;
        public static int actionModeCloseButtonStyle=0x7f01000d;
        public static int actionModeCloseDrawable=0x7f01000e;
        public static int actionModeCopyDrawable=0x7f01000f;
        public static int actionModeCutDrawable=0x7f010010;
        public static int actionModeFindDrawable=0x7f010011;
        public static int actionModePasteDrawable=0x7f010012;
        public static int actionModePopupWindowStyle=0x7f010013;
        public static int actionModeSelectAllDrawable=0x7f010014;
        public static int actionModeShareDrawable=0x7f010015;
        public static int actionModeSplitBackground=0x7f010016;
        public static int actionModeStyle=0x7f010017;
        public static int actionModeWebSearchDrawable=0x7f010018;
        public static int actionOverflowButtonStyle=0x7f010019;
        public static int actionProviderClass=0x7f0100cf;
        public static int actionViewClass=0x7f0100ce;
        public static int activityChooserViewStyle=0x7f01001a;
        public static int alimemberChecked=0x7f01017a;
        public static int alimemberEnabled=0x7f01017b;
        public static int alimemberLinkText=0x7f010179;
        public static int aliuser_border_color=0x7f010080;
        public static int aliuser_border_overlay=0x7f010081;
        public static int aliuser_border_width=0x7f01007f;
        public static int animAlphaStart=0x7f01009c;
        public static int animDuration=0x7f01009b;
        public static int animationDuration=0x7f0100d0;
        public static int arrowVisiable=0x7f010174;
        public static int arrow_type=0x7f010198;
        public static int aspectRatio=0x7f010103;
        public static int autoInputHint=0x7f010175;
        public static int autoInputHintColor=0x7f010176;
        public static int auto_play=0x7f0100c6;
        public static int auto_select_effect=0x7f01014c;
        public static int background=0x7f010062;
        public static int backgroundSplit=0x7f010064;
        public static int backgroundStacked=0x7f010063;
        public static int begin=0x7f010116;
        public static int bgGroup=0x7f01018c;
        public static int bgType=0x7f01018b;
        public static int bold=0x7f01011f;
        public static int borderBrush=0x7f01001b;
        public static int borderThickness=0x7f01001c;
        public static int buttonBarButtonStyle=0x7f01001d;
        public static int buttonBarStyle=0x7f01001e;
        public static int calendarViewShown=0x7f010079;
        public static int centered=0x7f01001f;
        public static int centered1=0x7f010020;
        public static int change_backgroud=0x7f0101a3;
        public static int checkBoxText=0x7f010178;
        public static int clickRetry=0x7f01013c;
        public static int click_remove_id=0x7f010098;
        public static int clipPadding=0x7f010155;
        public static int closedHandle=0x7f0100d7;
        public static int collapseDrawable=0x7f01009e;
        public static int collapsed_height=0x7f010088;
        public static int contentDescription=0x7f010182;
        public static int coordGap=0x7f0100c1;
        public static int cornerRadius=0x7f010021;
        public static int cropImageStyle=0x7f010022;
        public static int customNavigationLayout=0x7f010065;
        public static int degree=0x7f01010a;
        public static int disableChildrenWhenDisabled=0x7f010124;
        public static int disablePlaceHold=0x7f01013a;
        public static int displayOptions=0x7f01005b;
        public static int divider=0x7f010061;
        public static int dividerHorizontal=0x7f010023;
        public static int dividerPadding=0x7f0100ca;
        public static int dividerVertical=0x7f010024;
        public static int drag_enabled=0x7f010092;
        public static int drag_handle_id=0x7f010096;
        public static int drag_scroll_start=0x7f010089;
        public static int drag_start_mode=0x7f010095;
        public static int dropDownListViewStyle=0x7f010025;
        public static int drop_animation_duration=0x7f010091;
        public static int dropdownListPreferredItemHeight=0x7f010150;
        public static int end=0x7f010117;
        public static int endYear=0x7f010077;
        public static int expandActivityOverflowButtonDrawable=0x7f01006f;
        public static int expandDrawable=0x7f01009d;
        public static int fadeIn=0x7f01013b;
        public static int fadeInAllTime=0x7f01013d;
        public static int fadeInDuration=0x7f01013f;
        public static int fadeLength=0x7f010164;
        public static int fades=0x7f010162;
        public static int fadesDelay=0x7f010163;
        public static int fillColor=0x7f010082;
        public static int fling_handle_id=0x7f010097;
        public static int float_alpha=0x7f01008e;
        public static int float_background_color=0x7f01008b;
        public static int footerColor=0x7f010156;
        public static int footerIndicatorHeight=0x7f01015a;
        public static int footerIndicatorStyle=0x7f010158;
        public static int footerIndicatorUnderlinePadding=0x7f01015b;
        public static int footerLineHeight=0x7f010157;
        public static int footerPadding=0x7f01015c;
        public static int gapWidth=0x7f0100c8;
        public static int genericButtonIcon=0x7f0101a6;
        public static int genericButtonText=0x7f0101a5;
        public static int gravity=0x7f01014e;
        public static int height=0x7f010026;
        public static int hintTitleColor=0x7f0100c4;
        public static int hintTitleSize=0x7f0100c5;
        public static int homeAsUpIndicator=0x7f010027;
        public static int homeLayout=0x7f010066;
        public static int icon=0x7f01005f;
        public static int iconifiedByDefault=0x7f01011c;
        public static int indeterminateProgressStyle=0x7f010068;
        public static int indicateColor=0x7f010114;
        public static int indicatePadding=0x7f01011b;
        public static int indicateTextColor=0x7f010119;
        public static int indicateTextSize=0x7f010118;
        public static int indicateWidth=0x7f01011a;
        public static int indicatorType=0x7f0100bf;
        public static int initialActivityCount=0x7f01006e;
        public static int inputHint=0x7f010181;
        public static int inputHintTextColor=0x7f010183;
        public static int inputName=0x7f01017d;
        public static int inputNameTextSize=0x7f01017e;
        public static int inputNameType=0x7f01018d;
        public static int inputTextColor=0x7f010180;
        public static int inputTextSize=0x7f01017f;
        public static int inputType=0x7f010187;
        public static int inputUnit=0x7f010188;
        public static int inputcolor=0x7f010173;
        public static int interval=0x7f010101;
        public static int intervalUnit=0x7f010115;
        public static int isAlipayMoney=0x7f010185;
        public static int isBold=0x7f01018a;
        public static int isLightTheme=0x7f010028;
        public static int isLoginPage=0x7f0101ae;
        public static int isPassword=0x7f010191;
        public static int isRound=0x7f0100c2;
        public static int itemPadding=0x7f01006a;
        public static int labelName=0x7f01018e;
        public static int leftButtonIcon=0x7f0101a8;
        public static int leftText=0x7f0101a7;
        public static int left_image=0x7f01019c;
        public static int left_imageHeight=0x7f01019e;
        public static int left_imageWidth=0x7f01019d;
        public static int left_largeSize=0x7f01019f;
        public static int left_text=0x7f010199;
        public static int left_text_2=0x7f01019a;
        public static int left_text_3=0x7f01019b;
        public static int linePosition=0x7f010159;
        public static int lineWidth=0x7f0100c7;
        public static int linearFlying=0x7f0100d4;
        public static int linesNum=0x7f010120;
        public static int listChoiceBackgroundIndicator=0x7f010154;
        public static int listPopupWindowStyle=0x7f010029;
        public static int listPreferredItemHeight=0x7f01002a;
        public static int listPreferredItemHeightLarge=0x7f01002b;
        public static int listPreferredItemHeightSmall=0x7f01002c;
        public static int listPreferredItemPaddingLeft=0x7f01002d;
        public static int listPreferredItemPaddingRight=0x7f01002e;
        public static int logo=0x7f010060;
        public static int matProg_barColor=0x7f0100de;
        public static int matProg_barSpinCycleTime=0x7f0100e2;
        public static int matProg_barWidth=0x7f0100e5;
        public static int matProg_circleRadius=0x7f0100e3;
        public static int matProg_fillRadius=0x7f0100e4;
        public static int matProg_linearProgress=0x7f0100e6;
        public static int matProg_progressIndeterminate=0x7f0100dd;
        public static int matProg_rimColor=0x7f0100df;
        public static int matProg_rimWidth=0x7f0100e0;
        public static int matProg_spinSpeed=0x7f0100e1;
        public static int maxCollapsedLines=0x7f01009a;
        public static int maxDate=0x7f01007b;
        public static int maxInputLength=0x7f010192;
        public static int maxLength=0x7f010184;
        public static int max_drag_scroll_speed=0x7f01008a;
        public static int max_select=0x7f01014d;
        public static int minDate=0x7f01007a;
        public static int miniInputHint=0x7f010190;
        public static int msgCount=0x7f0100cb;
        public static int nameFlag=0x7f010172;
        public static int navigationMode=0x7f01005a;
        public static int openedHandle=0x7f0100d6;
        public static int paddingEnd=0x7f010167;
        public static int paddingStart=0x7f010166;
        public static int pageColor=0x7f010083;
        public static int panelMenuListTheme=0x7f010153;
        public static int panelMenuListWidth=0x7f010152;
        public static int panel_content=0x7f0100d3;
        public static int panel_handle=0x7f0100d2;
        public static int popupMenuStyle=0x7f010151;
        public static int popupPromptView=0x7f010123;
        public static int position=0x7f0100d1;
        public static int progressBarPadding=0x7f010069;
        public static int progressBarStyle=0x7f010067;
        public static int prompt=0x7f010121;
        public static int ptrAdapterViewBackground=0x7f0100fd;
        public static int ptrAnimationStyle=0x7f0100fc;
        public static int ptrDrawable=0x7f0100f6;
        public static int ptrDrawableBottom=0x7f0100ff;
        public static int ptrDrawableEnd=0x7f0100f8;
        public static int ptrDrawableStart=0x7f0100f7;
        public static int ptrDrawableTop=0x7f0100fe;
        public static int ptrHeaderBackground=0x7f0100f1;
        public static int ptrHeaderSubTextColor=0x7f0100f3;
        public static int ptrHeaderTextAppearance=0x7f0100fa;
        public static int ptrHeaderTextColor=0x7f0100f2;
        public static int ptrMode=0x7f0100f4;
        public static int ptrOverScroll=0x7f0100f9;
        public static int ptrRefreshableViewBackground=0x7f0100f0;
        public static int ptrShowIndicator=0x7f0100f5;
        public static int ptrSubHeaderTextAppearance=0x7f0100fb;
        public static int ptr_content=0x7f0100e9;
        public static int ptr_duration_to_close=0x7f0100ec;
        public static int ptr_duration_to_close_header=0x7f0100ed;
        public static int ptr_header=0x7f0100e8;
        public static int ptr_keep_header_when_refresh=0x7f0100ef;
        public static int ptr_pull_to_fresh=0x7f0100ee;
        public static int ptr_ratio_of_header_height_to_refresh=0x7f0100eb;
        public static int ptr_resistance=0x7f0100ea;
        public static int ptr_rotate_ani_time=0x7f0100e7;
        public static int queryHint=0x7f01011d;
        public static int radius=0x7f010084;
        public static int rating=0x7f010100;
        public static int remove_animation_duration=0x7f010090;
        public static int remove_enabled=0x7f010094;
        public static int remove_mode=0x7f01008c;
        public static int retainBackgroundAfterLoadSuccess=0x7f01013e;
        public static int rightButtonIcon=0x7f0101aa;
        public static int rightIcon=0x7f01018f;
        public static int rightText=0x7f0101a9;
        public static int right_image=0x7f0101a1;
        public static int right_text=0x7f0101a0;
        public static int right_text_first=0x7f010196;
        public static int roundHeight=0x7f01010c;
        public static int roundWidth=0x7f01010b;
        public static int roundcolor=0x7f010112;
        public static int roundx=0x7f010110;
        public static int roundy=0x7f010111;
        public static int searchDropdownBackground=0x7f01002f;
        public static int searchResultListItemHeight=0x7f010030;
        public static int searchViewAutoCompleteTextView=0x7f010031;
        public static int searchViewCloseIcon=0x7f010032;
        public static int searchViewEditQuery=0x7f010033;
        public static int searchViewEditQueryBackground=0x7f010034;
        public static int searchViewGoIcon=0x7f010035;
        public static int searchViewSearchIcon=0x7f010036;
        public static int searchViewTextField=0x7f010037;
        public static int searchViewTextFieldRight=0x7f010038;
        public static int searchViewVoiceIcon=0x7f010039;
        public static int selectableItemBackground=0x7f01003a;
        public static int selectedBold=0x7f01015d;
        public static int selectedColor=0x7f01003b;
        public static int separateList=0x7f010189;
        public static int shadow=0x7f01010e;
        public static int showAsAction=0x7f0100cc;
        public static int showBackButton=0x7f0101ad;
        public static int showBackButtonText=0x7f0101af;
        public static int showDividers=0x7f0100c9;
        public static int showGenericButton=0x7f0101ac;
        public static int showHintBlock=0x7f0100c0;
        public static int showInputBox=0x7f01017c;
        public static int showSwitch=0x7f0101ab;
        public static int showTitle=0x7f0100c3;
        public static int show_arrow=0x7f010195;
        public static int show_togglebutton=0x7f0101a2;
        public static int simpleText=0x7f01011e;
        public static int slide_shuffle_speed=0x7f01008f;
        public static int smoothScroll=0x7f010140;
        public static int snap=0x7f010085;
        public static int sort_enabled=0x7f010093;
        public static int spacing=0x7f010170;
        public static int specialFuncImg=0x7f010186;
        public static int spinnerDropDownItemStyle=0x7f01003c;
        public static int spinnerMode=0x7f010122;
        public static int spinnerStyle=0x7f01003d;
        public static int spinnersShown=0x7f010078;
        public static int square=0x7f010113;
        public static int startYear=0x7f010076;
        public static int sticky=0x7f010197;
        public static int strokeColor=0x7f010086;
        public static int strokeStyle=0x7f01003e;
        public static int strokeWidth=0x7f01003f;
        public static int subWidth=0x7f010165;
        public static int subtitle=0x7f01005c;
        public static int subtitleTextStyle=0x7f01005e;
        public static int supportGestureRating=0x7f010102;
        public static int tableStyle=0x7f010194;
        public static int tableType=0x7f010193;
        public static int textAllCaps=0x7f010087;
        public static int textAppearanceLargePopupMenu=0x7f010040;
        public static int textAppearanceListItem=0x7f010041;
        public static int textAppearanceListItemSmall=0x7f010042;
        public static int textAppearanceSearchResultSubtitle=0x7f010043;
        public static int textAppearanceSearchResultTitle=0x7f010044;
        public static int textAppearanceSmallPopupMenu=0x7f010045;
        public static int textColor=0x7f01015e;
        public static int textColorSearchUrl=0x7f010046;
        public static int textSize=0x7f01015f;
        public static int title=0x7f010047;
        public static int titlePadding=0x7f010160;
        public static int titleText=0x7f0101a4;
        public static int titleTextStyle=0x7f01005d;
        public static int tmuik_borderColor=0x7f010148;
        public static int tmuik_borderInterval=0x7f010146;
        public static int tmuik_borderWidth=0x7f010145;
        public static int tmuik_leftBottomCorner=0x7f010142;
        public static int tmuik_leftTopCorner=0x7f010141;
        public static int tmuik_radius=0x7f010147;
        public static int tmuik_rightBottomCorner=0x7f010144;
        public static int tmuik_rightTopCorner=0x7f010143;
        public static int tmuik_roundType=0x7f010149;
        public static int topPadding=0x7f010161;
        public static int track_drag_sort=0x7f01008d;
        public static int ttfName=0x7f0100b4;
        public static int uik_animatorDelay=0x7f01007d;
        public static int uik_animatorDuration=0x7f01007e;
        public static int uik_autoScaleFeature=0x7f0100ab;
        public static int uik_autoScroll=0x7f010072;
        public static int uik_autoScrollInterval=0x7f010071;
        public static int uik_auto_play=0x7f0100b1;
        public static int uik_binaryPageFeature=0x7f0100a4;
        public static int uik_bounceScrollFeature=0x7f0100a9;
        public static int uik_brickGap=0x7f010074;
        public static int uik_brickMaxLines=0x7f010075;
        public static int uik_cellAnimatorFeature=0x7f0100ae;
        public static int uik_clickDrawableMaskFeature=0x7f01009f;
        public static int uik_clickMaskColor=0x7f010048;
        public static int uik_clickMaskEnable=0x7f010049;
        public static int uik_clickViewMaskFeature=0x7f0100a3;
        public static int uik_dollar_ratio=0x7f01014b;
        public static int uik_dragToRefreshFeature=0x7f0100b0;
        public static int uik_editable=0x7f010131;
        public static int uik_errorIcon=0x7f01012d;
        public static int uik_errorSubTitle=0x7f01012f;
        public static int uik_errorTitle=0x7f01012e;
        public static int uik_error_background=0x7f01004a;
        public static int uik_fade_in=0x7f0100b5;
        public static int uik_fastColor=0x7f01004b;
        public static int uik_fastEnable=0x7f01004c;
        public static int uik_focusColor=0x7f0100bd;
        public static int uik_frameColor=0x7f010108;
        public static int uik_frameEnable=0x7f010107;
        public static int uik_frameWidth=0x7f010109;
        public static int uik_gapMargin=0x7f0100ba;
        public static int uik_gif_src=0x7f0100b2;
        public static int uik_hit=0x7f010133;
        public static int uik_imagesavefeature=0x7f0100ad;
        public static int uik_index=0x7f0100bc;
        public static int uik_indicatorRadius=0x7f0100b9;
        public static int uik_initialDelay=0x7f01007c;
        public static int uik_innerParallaxFactor=0x7f0100d9;
        public static int uik_likeColor=0x7f010134;
        public static int uik_likeGap=0x7f010138;
        public static int uik_likeOff=0x7f010137;
        public static int uik_likeOn=0x7f010136;
        public static int uik_likeOriental=0x7f010139;
        public static int uik_liked=0x7f010135;
        public static int uik_maxRatio=0x7f010073;
        public static int uik_minTextSize=0x7f010070;
        public static int uik_orientation=0x7f01004d;
        public static int uik_parallaxFactor=0x7f0100d8;
        public static int uik_parallaxNum=0x7f0100da;
        public static int uik_parallaxScrollFeature=0x7f0100a8;
        public static int uik_pencilShapeFeature=0x7f0100aa;
        public static int uik_phase=0x7f0100db;
        public static int uik_pinnedHeaderFeature=0x7f0100a5;
        public static int uik_place_hold_background=0x7f01004e;
        public static int uik_place_hold_foreground=0x7f0100b8;
        public static int uik_price=0x7f01014a;
        public static int uik_progressAlpha=0x7f01012b;
        public static int uik_progressBackground=0x7f01012c;
        public static int uik_progressText=0x7f010128;
        public static int uik_progressTextColor=0x7f01012a;
        public static int uik_progressTextSize=0x7f010129;
        public static int uik_pullToRefreshFeature=0x7f0100a6;
        public static int uik_radius=0x7f01004f;
        public static int uik_radiusX=0x7f010050;
        public static int uik_radiusY=0x7f010051;
        public static int uik_ratio=0x7f010052;
        public static int uik_ratioFeature=0x7f0100a0;
        public static int uik_recyclerCellAnimatorFeature=0x7f0100af;
        public static int uik_ringColor=0x7f010125;
        public static int uik_ringSize=0x7f010127;
        public static int uik_ringWidth=0x7f010126;
        public static int uik_rotateFeature=0x7f0100ac;
        public static int uik_roundFeature=0x7f0100a1;
        public static int uik_roundRectFeature=0x7f0100a2;
        public static int uik_roundX=0x7f010105;
        public static int uik_roundY=0x7f010106;
        public static int uik_shadowDrawable=0x7f010053;
        public static int uik_shadowHeight=0x7f010054;
        public static int uik_shadowOffset=0x7f01010d;
        public static int uik_showSearchButton=0x7f010130;
        public static int uik_skip_auto_size=0x7f0100b6;
        public static int uik_stickyScrollFeature=0x7f0100a7;
        public static int uik_strokeColor=0x7f010055;
        public static int uik_strokeEnable=0x7f01010f;
        public static int uik_strokeWidth=0x7f010056;
        public static int uik_text=0x7f010132;
        public static int uik_topRatio=0x7f0100dc;
        public static int uik_total=0x7f0100bb;
        public static int uik_unfocusColor=0x7f0100be;
        public static int uik_when_null_clear_img=0x7f0100b7;
        public static int unselectedAlpha=0x7f010171;
        public static int unselectedColor=0x7f010057;
        public static int useDefaultInputHint=0x7f010177;
        public static int use_default_controller=0x7f010099;
        public static int version=0x7f0100b3;
        public static int vpiCirclePageIndicatorStyle=0x7f010168;
        public static int vpiIconPageIndicatorStyle=0x7f010169;
        public static int vpiLinePageIndicatorStyle=0x7f01016a;
        public static int vpiTabPageIndicatorStyle=0x7f01016c;
        public static int vpiTabTextStyle=0x7f01016d;
        public static int vpiTitlePageIndicatorStyle=0x7f01016b;
        public static int vpiUnderlinePageIndicatorStyle=0x7f01016e;
        public static int weight=0x7f0100d5;
        public static int wheelanimationDuration=0x7f01016f;
        public static int wheelgalleryStyle=0x7f010058;
        public static int wheelgravity=0x7f010059;
        public static int windowActionBar=0x7f01006b;
        public static int windowActionBarOverlay=0x7f01006c;
        public static int windowSplitActionBar=0x7f01006d;
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs_pre_jb = 0x7f070000;
        public static int abc_action_bar_expanded_action_views_exclusive = 0x7f070003;
        public static int abc_config_actionMenuItemAllCaps = 0x7f070004;
        public static int abc_config_allowActionMenuItemTextWithIcon = 0x7f070001;
        public static int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f070005;
        public static int abc_split_action_bar_is_narrow = 0x7f070002;
        public static int default_circle_indicator_centered = 0x7f070006;
        public static int default_circle_indicator_snap = 0x7f070007;
        public static int default_line_indicator_centered = 0x7f070008;
        public static int default_title_indicator_selected_bold = 0x7f070009;
        public static int default_underline_indicator_fades = 0x7f07000a;
    }

    public static final class anim {
        public static int abc_fade_in = 0x7f040000;
        public static int abc_fade_out = 0x7f040001;
        public static int abc_slide_in_bottom = 0x7f040002;
        public static int abc_slide_in_top = 0x7f040003;
        public static int abc_slide_out_bottom = 0x7f040004;
        public static int abc_slide_out_top = 0x7f040005;
        public static int activity_push_left_in = 0x7f040006;
        public static int activity_push_left_out = 0x7f040007;
        public static int activity_push_right_in = 0x7f040008;
        public static int activity_push_right_out = 0x7f040009;
        public static int selvodor_ui_anim_fast_fade_in = 0x7f04000a;
        public static int selvodor_ui_anim_fast_fade_out = 0x7f04000b;
        public static int alipay_alpha_out = 0x7f04000c;
        public static int alipay_left_in = 0x7f04000d;
        public static int alipay_left_out = 0x7f04000e;
        public static int alipay_right_in = 0x7f04000f;
        public static int alipay_right_out = 0x7f040010;
        public static int anticipate_slide_footer_down = 0x7f040011;
        public static int anticipate_slide_header_up = 0x7f040012;
        public static int ddt_empty = 0x7f040013;
        public static int ddt_slide_in_bottom = 0x7f040014;
        public static int ddt_slide_in_left = 0x7f040015;
        public static int ddt_slide_in_right = 0x7f040016;
        public static int ddt_slide_out_bottom = 0x7f040017;
        public static int ddt_slide_out_left = 0x7f040018;
        public static int ddt_slide_out_right = 0x7f040019;
        public static int dialog_main_hide_amination = 0x7f04001a;
        public static int dialog_main_show_amination = 0x7f04001b;
        public static int dialog_root_hide_amin = 0x7f04001c;
        public static int dialog_root_show_amin = 0x7f04001d;
        public static int jk_round_progress_bar = 0x7f04001e;
        public static int overshoot_slide_footer_up = 0x7f04001f;
        public static int overshoot_slide_header_down = 0x7f040020;
        public static int push_down_out = 0x7f040021;
        public static int push_left_in = 0x7f040022;
        public static int push_left_out = 0x7f040023;
        public static int push_right_out = 0x7f040024;
        public static int push_up_in = 0x7f040025;
        public static int shortcut_popup_enter = 0x7f040026;
        public static int shortcut_popup_exit = 0x7f040027;
        public static int tf_slide_in_top = 0x7f040028;
        public static int tf_slide_out_top = 0x7f040029;
        public static int uikit_cycle_7 = 0x7f04002a;
        public static int uikit_filter_fadein = 0x7f04002b;
        public static int uikit_filter_fadeout = 0x7f04002c;
        public static int uikit_filter_fold = 0x7f04002d;
        public static int uikit_filter_select = 0x7f04002e;
        public static int uikit_filter_unfold = 0x7f04002f;
        public static int uikit_filter_unselect = 0x7f040030;
        public static int uikit_shake = 0x7f040031;
    }
    public static final class layout {
        public static int inspection_custom_fragment_user_login = 0x7f034800;
        public static int inspection_custom_fragment_mobile_login = 0x7f034801;
        public static int selvodor_activity_test = 0x7f034c00;
        public static int selvodor_actionbar_test = 0x7f034c01;
        public static int test_mode_spinner = 0x7f034c02;
        public static int selvodor_adapter_test_item = 0x7f034c03;
        public static int selvodor_adapter_test_header = 0x7f034c04;
        public static int ah_app_upgrade_dialog_layout = 0x7f031400;
        public static int ah_apk_downloading_dialog_layout = 0x7f031401;
        public static int selvodor_launch_splash = 0x7f030800;
        public static int selvodor_launch_privacy_dialog = 0x7f030801;
        public static int selvodor_privacy_again_dialog = 0x7f030802;
    }
    public static final class array {
        public static int evn_array = 0x7f0e1400;
    }
}
