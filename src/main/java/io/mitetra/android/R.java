package io.mitetra.android;

public final class R {
  private R() {}

  public static final class color {

    public static int background = 2131099677;

    public static int on_background = 2131099717;

    public static int on_primary = 2131099718;

    public static int primary = 2131099719;

    public static int primary_dark = 2131099720;

    public static int status_assigned = 2131099735;

    public static int status_in_progress = 2131099736;

    public static int status_problem = 2131099737;

    public static int status_todo = 2131099738;

    public static int status_validated = 2131099739;

    public static int surface = 2131099740;

    public static int ticket_gradient_end = 2131099747;

    public static int ticket_gradient_start = 2131099748;

    private color() {}
  }

  public static final class drawable {

    public static int ic_launcher_background = 2131230815;

    public static int ic_launcher_foreground = 2131230816;

    private drawable() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 2131558400;

    private mipmap() {}
  }

  public static final class string {

    public static int agents_add = 2131623963;

    public static int agents_edit = 2131623964;

    public static int agents_empty = 2131623965;

    public static int agents_empty_desc = 2131623966;

    public static int app_name = 2131623968;

    public static int app_subtitle = 2131623969;

    public static int apply = 2131623970;

    public static int bookings_empty = 2131623973;

    public static int bookings_empty_desc = 2131623974;

    public static int bookings_refresh = 2131623975;

    public static int cancel = 2131623983;

    public static int cleaning_assign = 2131623984;

    public static int cleaning_comment_optional = 2131623985;

    public static int cleaning_no_agents = 2131623986;

    public static int cleaning_report_problem = 2131623987;

    public static int cleaning_unassign = 2131623988;

    public static int cleaning_validate = 2131623989;

    public static int cleaning_validate_button = 2131623990;

    public static int cleaning_validation_comment = 2131623991;

    public static int cleaning_validation_problem = 2131623992;

    public static int cleaning_validation_title = 2131623993;

    public static int cleanings_empty = 2131623994;

    public static int cleanings_empty_desc = 2131623995;

    public static int cleanings_today = 2131623996;

    public static int cleanings_unassigned = 2131623997;

    public static int close = 2131623998;

    public static int detail_accommodation = 2131624005;

    public static int detail_arrival = 2131624006;

    public static int detail_call = 2131624007;

    public static int detail_checkin = 2131624008;

    public static int detail_city_tax = 2131624009;

    public static int detail_cleaning = 2131624010;

    public static int detail_copied = 2131624011;

    public static int detail_copy_link = 2131624012;

    public static int detail_departure = 2131624013;

    public static int detail_finances = 2131624014;

    public static int detail_guests = 2131624015;

    public static int detail_invoice = 2131624016;

    public static int detail_night = 2131624017;

    public static int detail_nights = 2131624018;

    public static int detail_not_found = 2131624019;

    public static int detail_open_browser = 2131624020;

    public static int detail_problem = 2131624021;

    public static int detail_suspicious = 2131624022;

    public static int detail_suspicious_default = 2131624023;

    public static int detail_total = 2131624024;

    public static int edit_agent = 2131624026;

    public static int edit_cleaning_note = 2131624027;

    public static int edit_cleaning_status = 2131624028;

    public static int edit_no_agent = 2131624029;

    public static int edit_title = 2131624030;

    public static int email_label = 2131624031;

    public static int error_email_invalid = 2131624032;

    public static int error_generic = 2131624033;

    public static int error_network = 2131624034;

    public static int error_offline = 2131624035;

    public static int error_session_expired = 2131624036;

    public static int filter_all = 2131624039;

    public static int filter_dates = 2131624040;

    public static int filter_from = 2131624041;

    public static int filter_property = 2131624042;

    public static int filter_to = 2131624043;

    public static int filter_use_dates = 2131624044;

    public static int filters = 2131624045;

    public static int first_name = 2131624056;

    public static int guide_instructions_placeholder = 2131624060;

    public static int guide_open_browser = 2131624061;

    public static int guide_section_placeholder = 2131624062;

    public static int guide_wifi = 2131624063;

    public static int guides_arrival = 2131624064;

    public static int guides_checkin = 2131624065;

    public static int guides_checkout = 2131624066;

    public static int guides_create = 2131624067;

    public static int guides_emergency = 2131624068;

    public static int guides_empty = 2131624069;

    public static int guides_empty_desc = 2131624070;

    public static int guides_map = 2131624071;

    public static int guides_not_found = 2131624072;

    public static int guides_parking = 2131624073;

    public static int guides_rules = 2131624074;

    public static int guides_save = 2131624075;

    public static int guides_schedule = 2131624076;

    public static int guides_transport = 2131624077;

    public static int guides_visibility = 2131624078;

    public static int guides_wifi_network = 2131624079;

    public static int guides_wifi_password = 2131624080;

    public static int last_name = 2131624083;

    public static int loading = 2131624084;

    public static int login_button = 2131624085;

    public static int login_forgot_password = 2131624086;

    public static int login_title = 2131624087;

    public static int logout_button = 2131624088;

    public static int logout_confirm = 2131624089;

    public static int no_results = 2131624148;

    public static int offline_data = 2131624150;

    public static int ok = 2131624151;

    public static int password_label = 2131624152;

    public static int phone = 2131624153;

    public static int photo_change = 2131624154;

    public static int photo_delete = 2131624155;

    public static int profile_app = 2131624156;

    public static int profile_biometric = 2131624157;

    public static int profile_edit = 2131624158;

    public static int profile_my_properties = 2131624159;

    public static int profile_overview = 2131624160;

    public static int profile_overview_bookings = 2131624161;

    public static int profile_overview_properties = 2131624162;

    public static int profile_role_admin = 2131624163;

    public static int profile_role_agent = 2131624164;

    public static int profile_role_user = 2131624165;

    public static int profile_security = 2131624166;

    public static int profile_server = 2131624167;

    public static int profile_version = 2131624168;

    public static int reset = 2131624171;

    public static int retry = 2131624172;

    public static int save = 2131624173;

    public static int search_bookings = 2131624175;

    public static int search_cleanings = 2131624176;

    public static int status_assigned = 2131624182;

    public static int status_in_progress = 2131624184;

    public static int status_problem = 2131624185;

    public static int status_todo = 2131624186;

    public static int status_validated = 2131624187;

    public static int tab_agents = 2131624190;

    public static int tab_bookings = 2131624191;

    public static int tab_cleanings = 2131624192;

    public static int tab_guides = 2131624193;

    public static int tab_profile = 2131624194;

    private string() {}
  }

  public static final class style {

    public static int Theme_MiteTra = 2131689743;

    private style() {}
  }
}
