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
}
