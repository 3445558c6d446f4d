/*
 * Holds integer Android resource ids as public static final ints in three nested classes: one for
 * strings, one for view ids and one for layouts. Code passes a field such as
 * AppResources.StringRes.feedback wherever an Android API takes a resource id. Most fields carry
 * their value inline. In each class a few are blank finals assigned in a static block, and every
 * id that FeedbackFragment and RateDialogHelper read is one of these. Nothing here is computed, so
 * each value must equal the id the build gave that resource, or lookups fetch another resource or
 * fail.
 */
package ch.papers.feedback;

/**
 * Resource ids of the app, grouped by resource type.
 */
public final class AppResources {
	/**
	 * String resource ids. The feedback code passes them to Context.getString, to the
	 * AlertDialog.Builder title, message and button setters, and to ActionBar.setTitle. Each of
	 * these resolves the id against the app's resources at run time, so a wrong value either shows
	 * another string or throws Resources.NotFoundException.
	 */
	public static final class StringRes {
		/**
		 * Blank final: it has no initializer and gets its value once in the static block at the
		 * end of StringRes, so it is not a compile-time constant. Reads of it go through this
		 * class at run time and trigger its static initialization, and it cannot be used as a
		 * switch case label. Deleting its assignment, or assigning it twice, fails to compile.
		 */
		public static final int feedback;
		public static final int feedback_url;
		public static final int share;
		public static final int share_dlg_title;
		public static final int rate_btn_txt;
		public static final int tell_us_what_you_think;
		public static final int rate_store;
		public static final int enjoyning;
		public static final int rate_message;

		/**
		 * Fields with initializers are constant variables under the Java rules, so the compiler
		 * copies the number into every class that reads them. After a value changes here, each
		 * reading class must be recompiled, or it keeps the old number. Source order has no
		 * effect: abc_shareactionprovider_share_with_application holds a larger value than the
		 * line after it.
		 */
		public static final int abc_action_bar_home_description = 2131230720;
		public static final int abc_action_bar_home_description_format = 2131230721;
		public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
		public static final int abc_action_bar_up_description = 2131230723;
		public static final int abc_action_menu_overflow_description = 2131230724;
		public static final int abc_action_mode_done = 2131230725;
		public static final int abc_activity_chooser_view_see_all = 2131230726;
		public static final int abc_activitychooserview_choose_application = 2131230727;
		public static final int abc_capital_off = 2131230728;
		public static final int abc_capital_on = 2131230729;
		public static final int abc_search_hint = 2131230730;
		public static final int abc_searchview_description_clear = 2131230731;
		public static final int abc_searchview_description_query = 2131230732;
		public static final int abc_searchview_description_search = 2131230733;
		public static final int abc_searchview_description_submit = 2131230734;
		public static final int abc_searchview_description_voice = 2131230735;
		public static final int abc_shareactionprovider_share_with_application = 2131230737;
		public static final int abc_shareactionprovider_share_with = 2131230736;
		public static final int abc_toolbar_collapse_description = 2131230738;
		/**
		 * These names mention font families, but each is still declared in the string class and is
		 * resolved as whatever resource its id points to. The int type carries no resource kind,
		 * so passing it to an API that expects another kind is not caught at compile time.
		 */
		public static final int abc_font_family_display_1_material = 2131230875;
		public static final int abc_font_family_display_2_material = 2131230876;
		public static final int abc_font_family_display_3_material = 2131230877;
		public static final int abc_font_family_display_4_material = 2131230878;
		public static final int abc_font_family_body_1_material = 2131230871;
		public static final int abc_font_family_body_2_material = 2131230872;
		public static final int abc_font_family_title_material = 2131230882;
		public static final int abc_font_family_subhead_material = 2131230881;
		public static final int abc_font_family_menu_material = 2131230880;
		public static final int abc_font_family_caption_material = 2131230874;
		public static final int abc_font_family_button_material = 2131230873;
		public static final int abc_font_family_headline_material = 2131230879;

		/**
		 * Two more inline string ids. Like every field here they are plain ints, so the compiler
		 * cannot tell a string id from a view or layout id passed in its place.
		 */
		public static final int search_menu_title = 2131230787;
		public static final int status_bar_notification_info_overflow = 2131230788;

		/**
		 * String ids whose names pair with the social dialog layouts in LayoutRes and with the
		 * image, text and button view ids in IdRes.
		 */
		public static final int agree_support_checkbox_txt = 2131230833;
		public static final int donate_txt = 2131230836;
		public static final int donate_dlg_title = 2131230835;
		public static final int facebook_txt = 2131230839;
		public static final int facebook_dlg_title = 2131230838;
		public static final int no_network_connection = 2131230846;
		public static final int tranlate_dlg_title = 2131230863;
		public static final int support_toast_txt = 2131230858;
		public static final int buy_txt = 2131230834;
		public static final int translate_txt = 2131230959;
		public static final int support_dlg_title = 2131230857;
		public static final int tease_dlg_title = 2131230860;
		public static final int later_btn_txt = 2131230843;
		public static final int tease_txt = 2131230861;
		public static final int not_now = 2131230847;
		public static final int support_txt = 2131230859;
		public static final int go_pro = 2131230868;
		public static final int interested_btn_txt = 2131230939;
		public static final int your_experience = 2131230865;
		public static final int go_pro_message = 2131230842;
		public static final int follow_btn_txt = 2131230841;
		public static final int rate_txt = 2131230851;
		public static final int share_txt = 2131230856;
		public static final int share_message_title = 2131230855;
		public static final int share_message = 2131230854;

		static {
			// Assigns the nine blank finals declared at the top of StringRes. This block runs
			// once, when the class is first initialized, and each blank final must be set exactly
			// once here. Example: FeedbackFragment.onStart reads feedback_url, and
			// RateDialogHelper.promptToRate reads enjoyning, rate_message, rate_store and share,
			// all set in this block.
			enjoyning = 2131230837;
			feedback = 2131230840;
			feedback_url = 2131230930;
			rate_btn_txt = 2131230848;
			rate_message = 2131230849;
			rate_store = 2131230850;
			share = 2131230852;
			share_dlg_title = 2131230853;
			tell_us_what_you_think = 2131230862;
		}
	}

	/**
	 * View ids, looked up with View.findViewById inside an inflated layout. findViewById returns
	 * null when the id is absent from that layout, and the callers cast and use the result without
	 * a null check.
	 */
	public static final class IdRes {
		/**
		 * Blank finals set in the static block at the end of IdRes. The fragment finds its web
		 * view, progress bar and error label through webView, pbLoading and txtNetworkError, and
		 * the rating dialog finds its bar through rating.
		 */
		public static final int txtNetworkError;
		public static final int pbLoading;
		public static final int webView;
		public static final int rating;

		/**
		 * Inline view ids. Because they are constant variables, they may serve as switch case
		 * labels, which the blank finals of this class cannot.
		 */
		public static final int action_bar = 2131689602;
		public static final int action_bar_activity_content = 2131689472;
		public static final int action_bar_container = 2131689601;
		public static final int action_bar_root = 2131689597;
		public static final int action_bar_spinner = 2131689473;
		public static final int action_bar_subtitle = 2131689568;
		public static final int action_bar_title = 2131689567;
		public static final int action_context_bar = 2131689603;
		public static final int action_menu_divider = 2131689474;
		public static final int action_menu_presenter = 2131689475;
		public static final int action_mode_bar = 2131689599;
		public static final int action_mode_bar_stub = 2131689598;
		public static final int action_mode_close_button = 2131689569;
		public static final int activity_chooser_view_content = 2131689570;
		public static final int always = 2131689544;
		public static final int beginning = 2131689540;
		public static final int bottom = 2131689522;
		public static final int checkbox = 2131689593;
		public static final int collapseActionView = 2131689545;
		public static final int contentPanel = 2131689580;
		public static final int default_activity_button = 2131689573;
		public static final int disableHome = 2131689502;
		public static final int edit_query = 2131689604;
		public static final int end = 2131689526;
		public static final int end_padder = 2131689747;
		public static final int expand_activities_button = 2131689571;
		public static final int expanded_menu = 2131689592;
		public static final int home = 2131689476;
		public static final int homeAsUp = 2131689503;
		public static final int icon = 2131689575;
		public static final int ifRoom = 2131689546;
		public static final int image = 2131689572;
		public static final int listMode = 2131689499;
		public static final int list_item = 2131689574;
		public static final int middle = 2131689541;
		public static final int multiply = 2131689515;
		public static final int never = 2131689547;
		public static final int none = 2131689504;
		public static final int normal = 2131689500;
		public static final int progress_circular = 2131689490;
		public static final int progress_horizontal = 2131689491;
		public static final int radio = 2131689595;
		public static final int screen = 2131689516;
		public static final int scrollIndicatorDown = 2131689585;
		public static final int scrollView = 2131689582;
		public static final int search_badge = 2131689606;
		public static final int search_bar = 2131689605;
		public static final int search_button = 2131689607;
		public static final int search_close_btn = 2131689612;
		public static final int search_edit_frame = 2131689608;
		public static final int search_go_btn = 2131689614;
		public static final int search_mag_icon = 2131689609;
		public static final int search_plate = 2131689610;
		public static final int search_src_text = 2131689611;
		public static final int search_voice_btn = 2131689615;
		public static final int select_dialog_listview = 2131689616;
		public static final int shortcut = 2131689594;
		public static final int showCustom = 2131689505;
		public static final int showHome = 2131689506;
		public static final int showTitle = 2131689507;
		public static final int spacer = 2131689578;
		public static final int split_action_bar = 2131689492;
		public static final int src_atop = 2131689517;
		public static final int src_in = 2131689518;
		public static final int src_over = 2131689519;
		public static final int submenuarrow = 2131689596;
		public static final int submit_area = 2131689613;
		public static final int tabMode = 2131689501;
		public static final int title = 2131689576;
		public static final int titleDividerNoCustom = 2131689591;
		public static final int top = 2131689531;
		public static final int topPanel = 2131689588;
		public static final int up = 2131689497;
		public static final int useLogo = 2131689508;
		public static final int withText = 2131689548;
		public static final int wrap_content = 2131689520;
		public static final int action_container = 2131689725;
		public static final int action_image = 2131689726;
		public static final int action_text = 2131689727;
		public static final int status_bar_latest_event_content = 2131689730;
		public static final int cancel_action = 2131689729;
		public static final int actions = 2131689741;
		public static final int notification_main_column_container = 2131689733;
		public static final int notification_main_column = 2131689734;
		public static final int right_side = 2131689735;
		public static final int time = 2131689736;
		public static final int chronometer = 2131689737;
		public static final int info = 2131689738;
		public static final int right_icon = 2131689739;
		public static final int notification_background = 2131689740;
		public static final int icon_group = 2131689742;
		public static final int text2 = 2131689744;
		public static final int line1 = 2131689743;
		public static final int line3 = 2131689745;
		public static final int media_actions = 2131689731;
		public static final int action0 = 2131689728;
		public static final int text = 2131689746;
		public static final int action_divider = 2131689732;
		public static final int add = 2131689514;
		public static final int parentPanel = 2131689579;
		public static final int textSpacerNoTitle = 2131689583;
		public static final int textSpacerNoButtons = 2131689584;
		public static final int scrollIndicatorUp = 2131689581;
		public static final int title_template = 2131689589;
		public static final int alertTitle = 2131689590;
		public static final int buttonPanel = 2131689577;
		public static final int customPanel = 2131689586;
		public static final int custom = 2131689587;
		public static final int decor_content_parent = 2131689600;

		/**
		 * View ids for the image, text and button views of the social dialogs, named after the
		 * dialog they belong to.
		 */
		public static final int agree_support = 2131689770;
		public static final int buy_image = 2131689749;
		public static final int buy_text = 2131689750;
		public static final int cancle_buy_btn = 2131689751;
		public static final int cancle_donate = 2131689755;
		public static final int cancle_facebook = 2131689759;
		public static final int cancle_rate_btn = 2131689763;
		public static final int cancle_share = 2131689767;
		public static final int cancle_tease_btn = 2131689773;
		public static final int cancle_translate_btn = 2131689778;
		public static final int donate_image = 2131689753;
		public static final int donate_text = 2131689754;
		public static final int facebook_image = 2131689757;
		public static final int facebook_text = 2131689758;
		public static final int follow_btn = 2131689774;
		public static final int interested_translate_btn = 2131689779;
		public static final int ok_buy_btn = 2131689752;
		public static final int ok_donate = 2131689756;
		public static final int ok_facebook = 2131689760;
		public static final int ok_rate_btn = 2131689764;
		public static final int ok_share = 2131689768;
		public static final int ok_support = 2131689771;
		public static final int ok_translate_btn = 2131689780;
		public static final int rate_btn = 2131689775;
		public static final int rate_image = 2131689761;
		public static final int rate_text = 2131689762;
		public static final int share_image = 2131689765;
		public static final int share_text = 2131689766;
		public static final int support_text = 2131689769;
		public static final int tease_text = 2131689772;
		public static final int translate_image = 2131689776;
		public static final int translate_text = 2131689777;

		static {
			// Runs once, on first initialization of IdRes. The rating set here is a view id,
			// separate from LayoutRes.rating. RateDialogHelper inflates LayoutRes.rating and then
			// calls findViewById(IdRes.rating) on the result. Swapping the two would make
			// findViewById return null, and the setOnRatingBarChangeListener call after it would
			// throw NullPointerException.
			pbLoading = 2131689678;
			rating = 2131689748;
			txtNetworkError = 2131689679;
			webView = 2131689677;
		}
	}

	/**
	 * Layout resource ids, passed to LayoutInflater.inflate to build a view tree. The IdRes ids
	 * looked up afterwards must belong to the layout that was inflated.
	 */
	public static final class LayoutRes {
		/**
		 * Blank finals set in the static block below. FeedbackFragment.onCreateView inflates
		 * fragment_feedback, and RateDialogHelper.showRateDialog inflates rating.
		 */
		public static final int fragment_feedback;
		public static final int rating;

		/**
		 * Inline layout ids, copied into reading classes at compile time like the other constants.
		 */
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_bar_view_list_nav_layout = 2130903042;
		public static final int abc_action_menu_item_layout = 2130903043;
		public static final int abc_action_menu_layout = 2130903044;
		public static final int abc_action_mode_bar = 2130903045;
		public static final int abc_action_mode_close_item_material = 2130903046;
		public static final int abc_activity_chooser_view = 2130903047;
		public static final int abc_activity_chooser_view_list_item = 2130903048;
		public static final int abc_alert_dialog_button_bar_material = 2130903049;
		public static final int abc_alert_dialog_material = 2130903050;
		public static final int abc_alert_dialog_title_material = 2130903051;
		public static final int abc_dialog_title_material = 2130903052;
		public static final int abc_expanded_menu_layout = 2130903053;
		public static final int abc_list_menu_item_checkbox = 2130903054;
		public static final int abc_list_menu_item_icon = 2130903055;
		public static final int abc_list_menu_item_layout = 2130903056;
		public static final int abc_list_menu_item_radio = 2130903057;
		public static final int abc_popup_menu_header_item_layout = 2130903058;
		public static final int abc_popup_menu_item_layout = 2130903059;
		public static final int abc_screen_content_include = 2130903060;
		public static final int abc_screen_simple = 2130903061;
		public static final int abc_screen_simple_overlay_action_mode = 2130903062;
		public static final int abc_screen_toolbar = 2130903063;
		public static final int abc_search_dropdown_item_icons_2line = 2130903064;
		public static final int abc_search_view = 2130903065;
		public static final int abc_select_dialog_material = 2130903066;
		/**
		 * Notification layout ids, declared out of numeric order. This changes nothing, since each
		 * name keeps its own fixed value.
		 */
		public static final int notification_template_part_chronometer = 2130903127;
		public static final int notification_action_tombstone = 2130903115;
		public static final int notification_action = 2130903114;
		public static final int notification_template_part_time = 2130903128;
		public static final int notification_media_cancel_action = 2130903117;
		public static final int notification_media_action = 2130903116;
		public static final int notification_template_big_media_narrow = 2130903120;
		public static final int notification_template_icon_group = 2130903123;
		public static final int notification_template_lines_media = 2130903124;
		public static final int notification_template_custom_big = 2130903122;
		public static final int notification_template_big_media = 2130903118;
		public static final int notification_template_big_media_narrow_custom = 2130903121;
		public static final int notification_template_media = 2130903125;
		public static final int notification_template_media_custom = 2130903126;
		public static final int notification_template_big_media_custom = 2130903119;

		public static final int support_simple_spinner_dropdown_item = 2130903141;
		public static final int select_dialog_item_material = 2130903130;
		public static final int select_dialog_singlechoice_material = 2130903132;
		public static final int select_dialog_multichoice_material = 2130903131;

		/**
		 * Layout ids for the social dialogs; the view ids inside them are the IdRes group named
		 * after the same dialogs.
		 */
		public static final int social_rate_dialog = 2130903136;
		public static final int social_share_dialog = 2130903137;
		public static final int social_buy_dialog = 2130903133;
		public static final int social_donate_dialog = 2130903134;
		public static final int social_facebook_dialog = 2130903135;
		public static final int social_translate_dialog = 2130903140;
		public static final int social_support_dialog = 2130903138;
		public static final int social_tease_dialog = 2130903139;

		static {
			// Sets the two layout blank finals once, when LayoutRes is first initialized, which
			// happens at the first read of either one.
			fragment_feedback = 2130903093;
			rating = 2130903129;
		}
	}
}
