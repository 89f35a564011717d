/*
 * Gathers integer resource identifiers into one nested class per resource kind, so other code can
 * refer to a resource by a readable field name instead of a bare number. StyleableRes is the one
 * place the kinds meet: each of its int arrays lists attribute ids that are also fields of
 * AttrRes, and each of its named int fields is a position inside one of those arrays. Some fields
 * get their value in the declaration and others in their class's static block. That block runs
 * once, when that nested class is first initialized. Both kinds of field read the same to callers,
 * but only the first kind is a compile-time constant.
 */
package com.zenlenix;

/**
 * Integer resource identifiers, grouped by resource type. Each int in an array below is also
 * declared by name in AttrRes, so the two places must stay in step.
 */
public final class AppResourceIds {

    /**
     * Pairs attribute-id arrays with index fields named Array_attribute, where the number is that
     * attribute's position in the array of the same prefix. Every index field here matches its
     * array entry. For example, BallPulseFooter_srlPrimaryColor is 2, and BallPulseFooter[2] is
     * 2130772027, the value of AttrRes.srlPrimaryColor. One attribute can sit at a different
     * position in each array that holds it. srlPrimaryColor is index 2 in BallPulseFooter, 9 in
     * ClassicsFooter and 1 in SmartRefreshLayout, so an index from one group cannot be used with
     * another group's array.
     */
    public static final class StyleableRes {
        /**
         * BallPulseFooter holds three entries, 2130772017, 2130772018 and 2130772027. Their
         * attributes in AttrRes are srlAccentColor, srlClassicsSpinnerStyle and srlPrimaryColor,
         * which gives indexes 0, 1 and 2 in that order.
         */
        public static final int BallPulseFooter_srlAccentColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlPrimaryColor = 2;
        /**
         * Index 1 here is srlEnableHorizontalDrag, 2130772025. That id falls between the two
         * shared colour ids, 2130772017 and 2130772027, so it takes the middle slot and
         * srlPrimaryColor moves to 2.
         */
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        /**
         * These five indexes are declared without a value and assigned in the static block below,
         * so they are not compile-time constants. They cannot be used as case labels in a switch,
         * and callers read them at run time rather than having them copied in. For example,
         * civ_border_width gets 0 because CircleImageView[0] is 2130772207, the value of
         * AttrRes.civ_border_width.
         */
        public static final int CircleImageView_civ_border_color;
        public static final int CircleImageView_civ_border_overlay;
        public static final int CircleImageView_civ_border_width;
        public static final int CircleImageView_civ_circle_background_color;
        public static final int CircleImageView_civ_fill_color;
        /**
         * Also assigned in the static block. The positions follow the ids, not the names:
         * borderWidth 2130772212 is 0, colorSequence is 1, sweepAnimationDurationMillis 2130772214
         * is 2, angleAnimationDurationMillis is 3 and minSweepAngle 2130772216 is 4.
         */
        public static final int CircularProgressView_angleAnimationDurationMillis;
        public static final int CircularProgressView_borderWidth;
        public static final int CircularProgressView_colorSequence;
        public static final int CircularProgressView_minSweepAngle;
        public static final int CircularProgressView_sweepAnimationDurationMillis;
        /**
         * ClassicsFooter numbers its entries 0 to 10 over an eleven-entry array. Position 8 is
         * srlFinishDuration, 2130772026, because srlEnableHorizontalDrag, 2130772025, is not in
         * this array. Position 10 is srlTextSizeTitle, 2130772029, because srlTextSizeTime,
         * 2130772028, is also absent.
         */
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextSizeTitle = 10;
        /**
         * ClassicsHeader shares its first ten positions, 0 to 9, with ClassicsFooter. After that
         * they differ: srlTextSizeTime, 2130772028, takes position 10 here, which moves
         * srlTextSizeTitle to 11.
         */
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        /**
         * Here 13 is out of name order on purpose. srlEnableLastTime, 2130772218, is the largest
         * id in the ClassicsHeader array, so it is the last of its fourteen entries.
         * srlTextTimeMarginTop, 2130772217, sits just before it at 12.
         */
        public static final int ClassicsHeader_srlEnableLastTime = 13;
        public static final int ClassicsHeader_srlFinishDuration = 8;
        public static final int ClassicsHeader_srlPrimaryColor = 9;
        public static final int ClassicsHeader_srlTextSizeTime = 10;
        public static final int ClassicsHeader_srlTextSizeTitle = 11;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 12;
        /**
         * The three drawable attributes have consecutive ids, 2130772258 to 2130772260, so name
         * order and position order agree.
         */
        public static final int DropboxHeader_dhDrawable1 = 0;
        public static final int DropboxHeader_dhDrawable2 = 1;
        public static final int DropboxHeader_dhDrawable3 = 2;
        /**
         * fontStyle is 0 and font is 1, even though font sorts first by name, because fontStyle's
         * id, 2130772331, is one below font's, 2130772332.
         */
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * The six FontFamily positions follow the ids from 2130772325 up. That puts authority at
         * 0, package at 1, query at 2, certs at 3, fetchStrategy at 4 and fetchTimeout at 5.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * The positions come from the ids 2130772335 to 2130772338: mask top text is 0, mask
         * bottom text is 1, top text size is 2 and bottom text size is 3.
         */
        public static final int FunGameHeader_fgvBottomTextSize = 3;
        public static final int FunGameHeader_fgvMaskBottomText = 1;
        public static final int FunGameHeader_fgvMaskTopText = 0;
        public static final int FunGameHeader_fgvTopTextSize = 2;
        /**
         * fgvBlockHorizontalNum, 2130772339, is below fgvBallSpeed, 2130772340, so it takes
         * position 0 in this two-entry array.
         */
        public static final int FunGameHitBlockHeader_fgvBallSpeed = 1;
        public static final int FunGameHitBlockHeader_fgvBlockHorizontalNum = 0;
        /**
         * The seven FunGameView entries run from 2130772341 to 2130772347. This puts the three
         * text attributes after the four colours, with fgvTextGameOver last at 6.
         */
        public static final int FunGameView_fgvBackColor = 0;
        public static final int FunGameView_fgvLeftColor = 1;
        public static final int FunGameView_fgvMiddleColor = 2;
        public static final int FunGameView_fgvRightColor = 3;
        public static final int FunGameView_fgvTextGameOver = 6;
        public static final int FunGameView_fgvTextLoading = 4;
        public static final int FunGameView_fgvTextLoadingFinished = 5;
        /**
         * The four MaterialHeader attributes have consecutive ids from 2130772356, so the
         * positions run 0 to 3 in the order declared here.
         */
        public static final int MaterialHeader_mhPrimaryColor = 0;
        public static final int MaterialHeader_mhShadowColor = 1;
        public static final int MaterialHeader_mhShadowRadius = 2;
        public static final int MaterialHeader_mhShowBezierWave = 3;
        public static final int MountanScenceView_msvPrimaryColor = 0;
        public static final int MountanScenceView_msvViewportHeight = 1;
        /**
         * phPrimaryColor, 2130772398, is below phAccentColor, 2130772399, so primary is 0 and
         * accent is 1.
         */
        public static final int PhoenixHeader_phAccentColor = 1;
        public static final int PhoenixHeader_phPrimaryColor = 0;
        /**
         * Assigned in the static block, from the array {textColor, textSize, visibleCount, loop}.
         * The first two ids, 2130772030 and 2130772031, are far below the last two, 2130772428 and
         * 2130772429, yet all four are consecutive positions 0 to 3.
         */
        public static final int SelectorView_loop;
        public static final int SelectorView_textColor;
        public static final int SelectorView_textSize;
        public static final int SelectorView_visibleCount;
        /**
         * This group sits apart from SmartRefreshLayout and has its own two-entry array.
         * layout_srlSpinnerStyle, 2130772015, comes before layout_srlBackgroundColor, 2130772451,
         * so the spinner style is 0.
         */
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 1;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 0;
        /**
         * The two shared colours take positions 0 and 1 because their ids, 2130772017 and
         * 2130772027, are lower than every other id in the array. The remaining attributes follow
         * the run 2130772430 to 2130772450, which puts srlReboundDuration at 2.
         */
        public static final int SmartRefreshLayout_srlAccentColor = 0;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 20;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 19;
        public static final int SmartRefreshLayout_srlDragRate = 5;
        public static final int SmartRefreshLayout_srlEnableAutoLoadmore = 13;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 10;
        public static final int SmartRefreshLayout_srlEnableLoadmore = 9;
        public static final int SmartRefreshLayout_srlEnableLoadmoreWhenContentNotFull = 18;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 16;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 14;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 12;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 15;
        public static final int SmartRefreshLayout_srlEnableRefresh = 8;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 17;
        /**
         * These two are the highest positions, 21 and 22, in a 23-entry array. A new attribute
         * with a larger id would go after them, and any attribute inserted with a smaller id would
         * shift every index above its slot.
         */
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 22;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 21;
        public static final int SmartRefreshLayout_srlFooterHeight = 4;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 7;
        public static final int SmartRefreshLayout_srlHeaderHeight = 3;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 6;
        public static final int SmartRefreshLayout_srlPrimaryColor = 1;
        public static final int SmartRefreshLayout_srlReboundDuration = 2;
        /**
         * shhText, 2130772453, is the lowest of the three ids, so it takes position 0, ahead of
         * the line width and the drop height.
         */
        public static final int StoreHouseHeader_shhDropHeight = 2;
        public static final int StoreHouseHeader_shhLineWidth = 1;
        public static final int StoreHouseHeader_shhText = 0;
        /**
         * TaurusHeader has a single entry, so its only index is 0.
         */
        public static final int TaurusHeader_thPrimaryColor = 0;
        /**
         * wshPrimaryColor, 2130772522, is the lowest id here, so primary is 0 and accent is 1.
         * Both colours come before the two shadow attributes.
         */
        public static final int WaveSwipeHeader_wshAccentColor = 1;
        public static final int WaveSwipeHeader_wshPrimaryColor = 0;
        public static final int WaveSwipeHeader_wshShadowColor = 2;
        public static final int WaveSwipeHeader_wshShadowRadius = 3;
        /**
         * Each array lists its ids in ascending order, and every index field above is a position
         * in that order. An added entry therefore has to go in its sorted slot, and all indexes
         * after it have to be raised by one. final fixes only the array reference: the elements
         * can still be written, and every reader shares the one array.
         */
        public static final int[] BallPulseFooter = {2130772017, 2130772018, 2130772027};
        public static final int[] BezierRadarHeader = {2130772017, 2130772025, 2130772027};
        /**
         * The five CircleImageView ids run in sequence from 2130772207. This matches the
         * static-block indexes, which start with civ_border_width at 0.
         */
        public static final int[] CircleImageView = {2130772207, 2130772208, 2130772209, 2130772210, 2130772211};
        public static final int[] CircularProgressView = {2130772212, 2130772213, 2130772214, 2130772215, 2130772216};
        /**
         * Eleven entries, matching indexes 0 to 10. 2130772025 and 2130772028 are missing from the
         * run, which is why the positions after them come out one or two below what the raw ids
         * would suggest.
         */
        public static final int[] ClassicsFooter = {2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772026, 2130772027, 2130772029};
        /**
         * Fourteen entries, matching indexes 0 to 13. The last two, 2130772217 and 2130772218, are
         * much larger than the rest and give srlTextTimeMarginTop and srlEnableLastTime their
         * positions.
         */
        public static final int[] ClassicsHeader = {2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772026, 2130772027, 2130772028, 2130772029, 2130772217, 2130772218};
        public static final int[] DropboxHeader = {2130772258, 2130772259, 2130772260};
        public static final int[] FontFamily = {2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330};
        public static final int[] FontFamilyFont = {2130772331, 2130772332, 2130772333};
        public static final int[] FunGameHeader = {2130772335, 2130772336, 2130772337, 2130772338};
        public static final int[] FunGameHitBlockHeader = {2130772339, 2130772340};
        public static final int[] FunGameView = {2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347};
        public static final int[] MaterialHeader = {2130772356, 2130772357, 2130772358, 2130772359};
        public static final int[] MountanScenceView = {2130772372, 2130772373};
        public static final int[] PhoenixHeader = {2130772398, 2130772399};
        /**
         * The four ids come from two distant ranges. They still form one ordered list, which gives
         * the static-block positions 0 to 3.
         */
        public static final int[] SelectorView = {2130772030, 2130772031, 2130772428, 2130772429};
        /**
         * Twenty-three entries, matching indexes 0 to 22. The first two are the colour ids shared
         * with the header and footer arrays, and the rest are the consecutive ids 2130772430 to
         * 2130772450.
         */
        public static final int[] SmartRefreshLayout = {2130772017, 2130772027, 2130772430, 2130772431, 2130772432, 2130772433, 2130772434, 2130772435, 2130772436, 2130772437, 2130772438, 2130772439, 2130772440, 2130772441, 2130772442, 2130772443, 2130772444, 2130772445, 2130772446, 2130772447, 2130772448, 2130772449, 2130772450};
        /**
         * Only two entries. Its indexes belong to SmartRefreshLayout_Layout, not to
         * SmartRefreshLayout, even though both names start the same way.
         */
        public static final int[] SmartRefreshLayout_Layout = {2130772015, 2130772451};
        public static final int[] StoreHouseHeader = {2130772453, 2130772454, 2130772455};
        /**
         * One entry, read at index 0 by TaurusHeader_thPrimaryColor.
         */
        public static final int[] TaurusHeader = {2130772483};
        public static final int[] WaveSwipeHeader = {2130772522, 2130772523, 2130772524, 2130772525};

        static {
            // Runs once, when StyleableRes is first initialized. Every value assigned here has to
            // agree with the position of the matching id in the arrays above, just as the values
            // given in declarations do.
            CircleImageView_civ_border_color = 1;
            CircleImageView_civ_border_overlay = 2;
            CircleImageView_civ_border_width = 0;
            CircleImageView_civ_circle_background_color = 4;
            CircleImageView_civ_fill_color = 3;
            CircularProgressView_angleAnimationDurationMillis = 3;
            CircularProgressView_borderWidth = 0;
            CircularProgressView_colorSequence = 1;
            CircularProgressView_minSweepAngle = 4;
            CircularProgressView_sweepAnimationDurationMillis = 2;
            SelectorView_loop = 3;
            SelectorView_textColor = 0;
            SelectorView_textSize = 1;
            SelectorView_visibleCount = 2;
        }
    }

    /**
     * Style ids. Most are set in their declarations, but the two dialog styles are assigned in the
     * static block.
     */
    public static final class StyleRes {
        public static final int BottomDialogAnimation = 2131427555;
        /**
         * These two are assigned in the static block. BottomDialogStyle gets 2131427556, one above
         * BottomDialogAnimation, and LoadingDialogStyle gets 2131427559.
         */
        public static final int BottomDialogStyle;
        public static final int LoadingDialogStyle;
        public static final int TextAppearance_Compat_Notification = 2131427471;
        public static final int TextAppearance_Compat_Notification_Info = 2131427472;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427473;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427610;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427611;
        public static final int TextAppearance_Compat_Notification_Media = 2131427474;
        public static final int TextAppearance_Compat_Notification_Time = 2131427475;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427476;
        public static final int TextAppearance_Compat_Notification_Title = 2131427477;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427478;
        public static final int Widget_Compat_NotificationActionContainer = 2131427479;
        public static final int Widget_Compat_NotificationActionText = 2131427480;

        static {
            // Runs once, when StyleRes is first initialized. Reading BottomDialogStyle or
            // LoadingDialogStyle triggers that initialization, so the fields hold their values
            // before any caller sees them.
            BottomDialogStyle = 2131427556;
            LoadingDialogStyle = 2131427559;
        }
    }

    /**
     * String ids. cancel and confirm are assigned in the static block, and the other strings are
     * set in their declarations.
     */
    public static final class StringRes {
        public static final int app_name = 2131296296;
        /**
         * Not a compile-time constant, because the value comes from the static block. It cannot be
         * used as a switch case label, unlike app_name or loading.
         */
        public static final int cancel;
        public static final int confirm;
        public static final int loading = 2131296279;
        public static final int status_bar_notification_info_overflow = 2131296276;
        public static final int tip_bad_network = 2131296743;
        public static final int tip_bad_network_with_error_code = 2131296744;
        public static final int tip_refresh = 2131296745;
        public static final int unknown = 2131296750;

        static {
            // Runs once, when StringRes is first initialized. It sets the two dialog button
            // labels.
            cancel = 2131296318;
            confirm = 2131296330;
        }
    }

    /**
     * These are layout resource ids. The name dialog_loading also appears in IdRes with a
     * different value. The two are separate resource types and cannot be swapped for each other.
     */
    public static final class LayoutRes {
        /**
         * Assigned in the static block below, along with the other fields declared without a
         * value, such as the picker and selector layouts.
         */
        public static final int dialog_loading;
        public static final int empty_view;
        public static final int net_error_view = 2130968659;
        public static final int notification_action = 2130968764;
        public static final int notification_action_tombstone = 2130968765;
        public static final int notification_media_action = 2130968766;
        public static final int notification_media_cancel_action = 2130968767;
        public static final int notification_template_big_media = 2130968768;
        public static final int notification_template_big_media_custom = 2130968769;
        public static final int notification_template_big_media_narrow = 2130968770;
        public static final int notification_template_big_media_narrow_custom = 2130968771;
        public static final int notification_template_custom_big = 2130968772;
        public static final int notification_template_icon_group = 2130968773;
        public static final int notification_template_lines_media = 2130968774;
        public static final int notification_template_media = 2130968775;
        public static final int notification_template_media_custom = 2130968776;
        public static final int notification_template_part_chronometer = 2130968777;
        public static final int notification_template_part_time = 2130968778;
        public static final int pick_dialog_item;
        public static final int pick_select_dialog;
        public static final int popup_address_selector;
        public static final int popup_date_selector;
        public static final int single_select_item;

        static {
            // Runs once, when LayoutRes is first initialized. dialog_loading gets 2130968629 here,
            // and the id of the same name in IdRes gets its own value in that class's block.
            dialog_loading = 2130968629;
            empty_view = 2130968632;
            pick_dialog_item = 2130968787;
            pick_select_dialog = 2130968788;
            popup_address_selector = 2130968789;
            popup_date_selector = 2130968790;
            single_select_item = 2130968795;
        }
    }

    /**
     * Integer-value ids. Three of them are assigned in the static block, and two are set where
     * they are declared.
     */
    public static final class IntegerRes {
        public static final int cancel_button_image_alpha = 2131558405;
        /**
         * The three fields declared without a value get consecutive ids, 2131558406 to 2131558408,
         * in the static block. cancel_button_image_alpha, 2131558405, comes just before them.
         */
        public static final int circular_default_angleAnimationDurationMillis;
        public static final int circular_default_miniSweepAngle;
        public static final int circular_default_sweepAnimationDuration;
        public static final int status_bar_notification_info_maxnum = 2131558412;

        static {
            // Runs once, when IntegerRes is first initialized. Until then the three fields are not
            // compile-time constants, so callers read them at run time.
            circular_default_angleAnimationDurationMillis = 2131558406;
            circular_default_miniSweepAngle = 2131558407;
            circular_default_sweepAnimationDuration = 2131558408;
        }
    }

    /**
     * View ids. Each name is unique within this class, but several also appear in other nested
     * classes with different values, for example dialog_loading in LayoutRes.
     */
    public static final class IdRes {
        /**
         * These five capitalized names have consecutive ids, 2131755051 to 2131755055. Their
         * numbers are still plain view ids like the lower-case ones.
         */
        public static final int FixedBehind = 2131755051;
        public static final int FixedFront = 2131755052;
        public static final int MatchLayout = 2131755053;
        public static final int Scale = 2131755054;
        public static final int Translate = 2131755055;
        public static final int action0 = 2131755690;
        public static final int action_container = 2131755687;
        public static final int action_divider = 2131755694;
        public static final int action_image = 2131755688;
        public static final int action_text = 2131755689;
        public static final int actions = 2131755703;
        public static final int async = 2131755099;
        public static final int blocking = 2131755100;
        public static final int cancel_action = 2131755691;
        public static final int chronometer = 2131755699;
        /**
         * Declared without a value and assigned in the static block. It is one of three picker
         * ids, along with month_picker and year_picker, whose values are consecutive there.
         */
        public static final int day_picker;
        public static final int dialog_item_tv;
        /**
         * This is the view id, 2131755262. The LayoutRes field of the same name holds a different
         * number and refers to a different resource.
         */
        public static final int dialog_loading;
        public static final int empty_button;
        public static final int empty_hint_text;
        public static final int empty_image;
        public static final int end_padder = 2131755705;
        public static final int forever = 2131755101;
        public static final int icon = 2131755125;
        public static final int icon_group = 2131755704;
        public static final int image;
        public static final int info = 2131755700;
        public static final int italic = 2131755102;
        public static final int item_list;
        public static final int layout_net_error = 2131755396;
        public static final int line1 = 2131755021;
        public static final int line3 = 2131755022;
        public static final int media_actions = 2131755693;
        public static final int month_picker;
        public static final int normal = 2131755057;
        public static final int notification_background = 2131755701;
        public static final int notification_main_column = 2131755696;
        public static final int notification_main_column_container = 2131755695;
        public static final int right_icon = 2131755702;
        public static final int right_side = 2131755697;
        public static final int selector_area;
        public static final int selector_city;
        public static final int selector_province;
        public static final int status_bar_latest_event_content = 2131755692;
        /**
         * Assigned in the static block as 2131755030, one below text2, which is set inline as
         * 2131755031.
         */
        public static final int text;
        public static final int text2 = 2131755031;
        public static final int time = 2131755698;
        public static final int tipTextView;
        public static final int title = 2131755034;
        public static final int year_picker;

        static {
            // Runs once, when IdRes is first initialized. The picker ids are 2131755741 for year,
            // 2131755742 for month and 2131755743 for day, and the three selector ids run
            // 2131755738 to 2131755740.
            day_picker = 2131755743;
            dialog_item_tv = 2131755736;
            dialog_loading = 2131755262;
            empty_button = 2131755276;
            empty_hint_text = 2131755275;
            empty_image = 2131755274;
            image = 2131755122;
            item_list = 2131755737;
            month_picker = 2131755742;
            selector_area = 2131755740;
            selector_city = 2131755739;
            selector_province = 2131755738;
            text = 2131755030;
            tipTextView = 2131755263;
            year_picker = 2131755741;
        }
    }

    /**
     * Drawable ids, split between values given in declarations and values assigned in the static
     * block.
     */
    public static final class DrawableRes {
        public static final int bet_selector_mark_bar;
        public static final int bg_rounded_rectangle_red = 2130837597;
        public static final int bg_rounded_rectangle_white = 2130837598;
        public static final int icon_clear;
        public static final int icon_empty_bg = 2130837651;
        public static final int icon_net_error = 2130837677;
        public static final int icon_net_error_bg = 2130837678;
        public static final int icon_single_normal;
        public static final int icon_single_selected;
        public static final int notification_action_background = 2130837950;
        public static final int notification_bg = 2130837951;
        public static final int notification_bg_low = 2130837952;
        public static final int notification_bg_low_normal = 2130837953;
        public static final int notification_bg_low_pressed = 2130837954;
        public static final int notification_bg_normal = 2130837955;
        public static final int notification_bg_normal_pressed = 2130837956;
        public static final int notification_icon_background = 2130837957;
        public static final int notification_template_icon_bg = 2130838047;
        public static final int notification_template_icon_low_bg = 2130838048;
        public static final int notification_tile_bg = 2130837958;
        public static final int notify_panel_notification_icon_bg = 2130837959;
        /**
         * Assigned in the static block as 2130837967. The two point drawables that follow it get
         * the next two numbers there.
         */
        public static final int pic_default_holder;
        public static final int point_focus;
        public static final int point_normal;
        public static final int shape_loading_round_bg = 2130837984;
        public static final int shape_round_rect_white_solid_red_stroke = 2130838001;

        static {
            // Runs once, when DrawableRes is first initialized. The two icon_single ids are
            // consecutive, 2130837700 and 2130837701.
            bet_selector_mark_bar = 2130837596;
            icon_clear = 2130837645;
            icon_single_normal = 2130837700;
            icon_single_selected = 2130837701;
            pic_default_holder = 2130837967;
            point_focus = 2130837968;
            point_normal = 2130837969;
        }
    }

    /**
     * Dimension ids. Only circular_default_border_width is assigned in the static block.
     */
    public static final class DimenRes {
        public static final int circular_default_border_width;
        public static final int compat_button_inset_horizontal_material = 2131361906;
        public static final int compat_button_inset_vertical_material = 2131361907;
        public static final int compat_button_padding_horizontal_material = 2131361908;
        public static final int compat_button_padding_vertical_material = 2131361909;
        public static final int compat_control_corner_material = 2131361910;
        public static final int notification_action_icon_size = 2131361997;
        public static final int notification_action_text_size = 2131361998;
        public static final int notification_big_circle_margin = 2131361999;
        public static final int notification_content_margin_start = 2131361818;
        public static final int notification_large_icon_height = 2131362000;
        public static final int notification_large_icon_width = 2131362001;
        public static final int notification_main_column_padding_top = 2131361819;
        public static final int notification_media_narrow_margin = 2131361820;
        public static final int notification_right_icon_size = 2131362002;
        public static final int notification_right_side_padding_top = 2131361816;
        public static final int notification_small_icon_background_padding = 2131362003;
        public static final int notification_small_icon_size_as_large = 2131362004;
        public static final int notification_subtext_size = 2131362005;
        public static final int notification_top_pad = 2131362006;
        public static final int notification_top_pad_large_text = 2131362007;

        static {
            // Runs once, when DimenRes is first initialized. The value 2131361905 is one below
            // compat_button_inset_horizontal_material.
            circular_default_border_width = 2131361905;
        }
    }

    /**
     * Colour ids. Seven of them are assigned in the static block, including the four circular
     * colours.
     */
    public static final class ColorRes {
        public static final int absolute_black = 2131623942;
        public static final int black = 2131623953;
        public static final int bold_grey = 2131623955;
        public static final int btn_disable = 2131623963;
        public static final int btn_pressed = 2131623964;
        public static final int btn_red = 2131623965;
        public static final int btn_red_pressed = 2131623966;
        public static final int btn_text_pressed = 2131623967;
        /**
         * The four circular colour fields are declared without a value. The static block gives
         * them the consecutive ids 2131623970 to 2131623973, in blue, green, red, yellow order.
         */
        public static final int circular_blue;
        public static final int circular_green;
        public static final int circular_red;
        public static final int circular_yellow;
        public static final int dark_grey = 2131624015;
        public static final int dialog_btn = 2131624026;
        public static final int dialog_mask;
        public static final int divider = 2131624033;
        public static final int divider_white = 2131624034;
        public static final int grep_border = 2131624046;
        public static final int grey;
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624077;
        public static final int notification_material_background_media_default_color = 2131624078;
        public static final int page_divider = 2131624079;
        public static final int primary_text_default_material_dark = 2131624087;
        public static final int ripple_material_light = 2131624095;
        public static final int secondary_text_default_material_dark = 2131624097;
        public static final int secondary_text_default_material_light = 2131624098;
        public static final int text_hint = 2131624111;
        public static final int verify_code_blue;
        public static final int white = 2131624117;

        static {
            // Runs once, when ColorRes is first initialized. grey gets 2131624047, one above
            // grep_border, which is set inline.
            circular_blue = 2131623970;
            circular_green = 2131623971;
            circular_red = 2131623972;
            circular_yellow = 2131623973;
            dialog_mask = 2131624027;
            grey = 2131624047;
            verify_code_blue = 2131624116;
        }
    }

    /**
     * Attribute ids. These numbers are the entries of the StyleableRes arrays, so changing one
     * here leaves the matching array entry holding the old number. The position fields then no
     * longer line up with any attribute of that name.
     */
    public static final class AttrRes {
        public static final int angleAnimationDurationMillis = 2130772215;
        public static final int borderWidth = 2130772212;
        public static final int civ_border_color = 2130772208;
        public static final int civ_border_overlay = 2130772209;
        public static final int civ_border_width = 2130772207;
        public static final int civ_circle_background_color = 2130772211;
        public static final int civ_fill_color = 2130772210;
        public static final int colorSequence = 2130772213;
        public static final int dhDrawable1 = 2130772258;
        public static final int dhDrawable2 = 2130772259;
        public static final int dhDrawable3 = 2130772260;
        public static final int fgvBackColor = 2130772341;
        public static final int fgvBallSpeed = 2130772340;
        public static final int fgvBlockHorizontalNum = 2130772339;
        public static final int fgvBottomTextSize = 2130772338;
        public static final int fgvLeftColor = 2130772342;
        public static final int fgvMaskBottomText = 2130772336;
        public static final int fgvMaskTopText = 2130772335;
        public static final int fgvMiddleColor = 2130772343;
        public static final int fgvRightColor = 2130772344;
        public static final int fgvTextGameOver = 2130772347;
        public static final int fgvTextLoading = 2130772345;
        public static final int fgvTextLoadingFinished = 2130772346;
        public static final int fgvTopTextSize = 2130772337;
        public static final int font = 2130772332;
        public static final int fontProviderAuthority = 2130772325;
        public static final int fontProviderCerts = 2130772328;
        public static final int fontProviderFetchStrategy = 2130772329;
        public static final int fontProviderFetchTimeout = 2130772330;
        public static final int fontProviderPackage = 2130772326;
        public static final int fontProviderQuery = 2130772327;
        public static final int fontStyle = 2130772331;
        public static final int fontWeight = 2130772333;
        public static final int layout_srlBackgroundColor = 2130772451;
        public static final int layout_srlSpinnerStyle = 2130772015;
        public static final int loop = 2130772429;
        public static final int mhPrimaryColor = 2130772356;
        public static final int mhShadowColor = 2130772357;
        public static final int mhShadowRadius = 2130772358;
        public static final int mhShowBezierWave = 2130772359;
        public static final int minSweepAngle = 2130772216;
        public static final int msvPrimaryColor = 2130772372;
        public static final int msvViewportHeight = 2130772373;
        public static final int phAccentColor = 2130772399;
        public static final int phPrimaryColor = 2130772398;
        /**
         * Assigned in the static block. Its value, 2130772016, appears in none of the StyleableRes
         * arrays, so it has no position field.
         */
        public static final int selectorViewStyle;
        public static final int shhDropHeight = 2130772455;
        public static final int shhLineWidth = 2130772454;
        public static final int shhText = 2130772453;
        /**
         * srlAccentColor, 2130772017, and srlPrimaryColor, 2130772027, both appear in five
         * StyleableRes arrays: BallPulseFooter, BezierRadarHeader, ClassicsFooter, ClassicsHeader
         * and SmartRefreshLayout. In each array they sit at a different position.
         */
        public static final int srlAccentColor = 2130772017;
        public static final int srlClassicsSpinnerStyle = 2130772018;
        public static final int srlDisableContentWhenLoading = 2130772448;
        public static final int srlDisableContentWhenRefresh = 2130772447;
        public static final int srlDragRate = 2130772433;
        public static final int srlDrawableArrow = 2130772019;
        public static final int srlDrawableArrowSize = 2130772020;
        public static final int srlDrawableMarginRight = 2130772021;
        public static final int srlDrawableProgress = 2130772022;
        public static final int srlDrawableProgressSize = 2130772023;
        public static final int srlDrawableSize = 2130772024;
        public static final int srlEnableAutoLoadmore = 2130772441;
        public static final int srlEnableFooterTranslationContent = 2130772439;
        public static final int srlEnableHeaderTranslationContent = 2130772438;
        public static final int srlEnableHorizontalDrag = 2130772025;
        /**
         * Appears only in the ClassicsHeader array, where its id, 2130772218, makes it the last
         * entry at index 13.
         */
        public static final int srlEnableLastTime = 2130772218;
        public static final int srlEnableLoadmore = 2130772437;
        public static final int srlEnableLoadmoreWhenContentNotFull = 2130772446;
        public static final int srlEnableNestedScrolling = 2130772444;
        public static final int srlEnableOverScrollBounce = 2130772442;
        public static final int srlEnablePreviewInEditMode = 2130772440;
        public static final int srlEnablePureScrollMode = 2130772443;
        public static final int srlEnableRefresh = 2130772436;
        public static final int srlEnableScrollContentWhenLoaded = 2130772445;
        public static final int srlFinishDuration = 2130772026;
        public static final int srlFixedFooterViewId = 2130772450;
        public static final int srlFixedHeaderViewId = 2130772449;
        public static final int srlFooterHeight = 2130772432;
        public static final int srlFooterMaxDragRate = 2130772435;
        public static final int srlHeaderHeight = 2130772431;
        public static final int srlHeaderMaxDragRate = 2130772434;
        public static final int srlPrimaryColor = 2130772027;
        public static final int srlReboundDuration = 2130772430;
        public static final int srlTextSizeTime = 2130772028;
        public static final int srlTextSizeTitle = 2130772029;
        public static final int srlTextTimeMarginTop = 2130772217;
        public static final int sweepAnimationDurationMillis = 2130772214;
        /**
         * textColor and textSize appear only in the SelectorView array, at positions 0 and 1, even
         * though their short names could suit any view.
         */
        public static final int textColor = 2130772030;
        public static final int textSize = 2130772031;
        public static final int thPrimaryColor = 2130772483;
        public static final int visibleCount = 2130772428;
        public static final int wshAccentColor = 2130772523;
        public static final int wshPrimaryColor = 2130772522;
        public static final int wshShadowColor = 2130772524;
        public static final int wshShadowRadius = 2130772525;

        static {
            // Runs once, when AttrRes is first initialized, and sets the only AttrRes field
            // declared without a value.
            selectorViewStyle = 2130772016;
        }
    }

    /**
     * Array-resource ids, two in total, one of them assigned in the static block.
     */
    public static final class ArrayRes {
        public static final int circular_default_color_sequence;
        public static final int loading_color_sequence = 2131689475;

        static {
            // Runs once, when ArrayRes is first initialized. circular_default_color_sequence gets
            // 2131689472, three below loading_color_sequence.
            circular_default_color_sequence = 2131689472;
        }
    }
}
