/*
 * Collects int ids for string resources. A block of literal values under letter-based names comes
 * first, then named fields that each copy a value from the library's R.string class.
 * DiagnosticLogger reads stringIdG to label its config and its startup banner. The class is
 * abstract and has only static fields, so callers use it by qualified name and do not instantiate
 * it directly.
 */
package app.diagnostic3;

import com.peldeto.support.R;

public abstract class StringIds {

    /**
     * Each uppercase letter has three fields: the bare name, then suffix 0, then suffix 1. In
     * every trio the values rise in that order, for example stringIdA 2131952159, stringIdA0
     * 2131952302 and stringIdA1 2131952465.
     */
    public static final int stringIdA = 2131952159;
    public static final int stringIdA0 = 2131952302;
    public static final int stringIdA1 = 2131952465;
    /**
     * RawIds also declares stringIdA and stringIdB, holding 2131886115 and 2131886119. Only the
     * class prefix decides which value a caller gets.
     */
    public static final int stringIdB = 2131952164;
    public static final int stringIdB0 = 2131952303;
    public static final int stringIdB1 = 2131952472;
    public static final int stringIdC = 2131952165;
    public static final int stringIdC0 = 2131952305;
    public static final int stringIdC1 = 2131952474;
    public static final int stringIdD = 2131952166;
    public static final int stringIdD0 = 2131952312;
    public static final int stringIdD1 = 2131952476;
    public static final int stringIdE = 2131952168;
    public static final int stringIdE0 = 2131952314;
    public static final int stringIdE1 = 2131952478;
    public static final int stringIdF = 2131952174;
    public static final int stringIdF0 = 2131952322;
    public static final int stringIdF1 = 2131952482;
    /**
     * This is the field of this block that DiagnosticLogger.init reads. Its string goes to the
     * DiagnosticConfig constructor and is also printed as the SDK Name line of the banner, so
     * changing the value changes both.
     */
    public static final int stringIdG = 2131952176;
    public static final int stringIdG0 = 2131952324;
    public static final int stringIdG1 = 2131952484;
    public static final int stringIdH = 2131952183;
    public static final int stringIdH0 = 2131952325;
    public static final int stringIdH1 = 2131952487;
    public static final int stringIdI = 2131952184;
    public static final int stringIdI0 = 2131952328;
    public static final int stringIdI1 = 2131952491;
    public static final int stringIdJ = 2131952185;
    public static final int stringIdJ0 = 2131952331;
    public static final int stringIdJ1 = 2131952494;
    public static final int stringIdK = 2131952191;
    public static final int stringIdK0 = 2131952333;
    public static final int stringIdK1 = 2131952496;
    public static final int stringIdL = 2131952192;
    public static final int stringIdL0 = 2131952336;
    public static final int stringIdL1 = 2131952500;
    public static final int stringIdM = 2131952193;
    public static final int stringIdM0 = 2131952342;
    public static final int stringIdM1 = 2131952504;
    public static final int stringIdN = 2131952194;
    public static final int stringIdN0 = 2131952345;
    public static final int stringIdN1 = 2131952506;
    public static final int stringIdO = 2131952195;
    public static final int stringIdO0 = 2131952348;
    public static final int stringIdO1 = 2131952514;
    public static final int stringIdP = 2131952196;
    public static final int stringIdP0 = 2131952351;
    public static final int stringIdP1 = 2131952516;
    public static final int stringIdQ = 2131952197;
    public static final int stringIdQ0 = 2131952355;
    public static final int stringIdQ1 = 2131952521;
    public static final int stringIdR = 2131952199;
    public static final int stringIdR0 = 2131952357;
    public static final int stringIdR1 = 2131952526;
    public static final int stringIdS = 2131952203;
    public static final int stringIdS0 = 2131952367;
    public static final int stringIdS1 = 2131952528;
    public static final int stringIdT = 2131952204;
    public static final int stringIdT0 = 2131952372;
    public static final int stringIdT1 = 2131952546;
    public static final int stringIdU = 2131952205;
    public static final int stringIdU0 = 2131952379;
    public static final int stringIdU1 = 2131952551;
    public static final int stringIdV = 2131952210;
    public static final int stringIdV0 = 2131952381;
    public static final int stringIdV1 = 2131952558;
    public static final int stringIdW = 2131952211;
    public static final int stringIdW0 = 2131952385;
    public static final int stringIdW1 = 2131952560;
    public static final int stringIdX = 2131952212;
    public static final int stringIdX0 = 2131952390;
    public static final int stringIdX1 = 2131952562;
    public static final int stringIdY = 2131952213;
    public static final int stringIdY0 = 2131952393;
    public static final int stringIdY1 = 2131952563;
    /**
     * stringIdZ1 (2131952566) is the highest value in the uppercase block. Each of the bare, 0 and
     * 1 columns also rises from A to Z.
     */
    public static final int stringIdZ = 2131952214;
    public static final int stringIdZ0 = 2131952399;
    public static final int stringIdZ1 = 2131952566;

    /**
     * The bare lowercase names hold values below stringIdA's 2131952159, running from 2131952092
     * for stringIdLowerA to 2131952158 for stringIdLowerZ. Their suffixed fields lie among the
     * uppercase values instead.
     */
    public static final int stringIdLowerA = 2131952092;
    public static final int stringIdLowerA0 = 2131952217;
    public static final int stringIdLowerA1 = 2131952403;
    /**
     * stringIdLowerA2 through stringIdLowerG2 hold the largest literals in the class, from
     * 2131952569 to 2131952586, above even stringIdZ1.
     */
    public static final int stringIdLowerA2 = 2131952569;
    public static final int stringIdLowerB = 2131952093;
    public static final int stringIdLowerB0 = 2131952219;
    public static final int stringIdLowerB1 = 2131952404;
    public static final int stringIdLowerB2 = 2131952576;
    public static final int stringIdLowerC = 2131952094;
    public static final int stringIdLowerC0 = 2131952222;
    public static final int stringIdLowerC1 = 2131952405;
    public static final int stringIdLowerC2 = 2131952578;
    public static final int stringIdLowerD = 2131952108;
    public static final int stringIdLowerD0 = 2131952227;
    public static final int stringIdLowerD1 = 2131952406;
    public static final int stringIdLowerD2 = 2131952579;
    public static final int stringIdLowerE = 2131952110;
    public static final int stringIdLowerE0 = 2131952228;
    public static final int stringIdLowerE1 = 2131952408;
    public static final int stringIdLowerE2 = 2131952582;
    public static final int stringIdLowerF = 2131952115;
    public static final int stringIdLowerF0 = 2131952234;
    public static final int stringIdLowerF1 = 2131952411;
    public static final int stringIdLowerF2 = 2131952585;
    public static final int stringIdLowerG = 2131952116;
    public static final int stringIdLowerG0 = 2131952235;
    public static final int stringIdLowerG1 = 2131952413;
    public static final int stringIdLowerG2 = 2131952586;
    public static final int stringIdLowerH = 2131952117;
    public static final int stringIdLowerH0 = 2131952255;
    public static final int stringIdLowerH1 = 2131952415;
    /**
     * stringIdLowerH is the first letter with no suffix-2 field. From here to Z each letter has
     * three fields, so a name such as stringIdLowerH2 does not compile.
     */
    public static final int stringIdLowerI = 2131952118;
    public static final int stringIdLowerI0 = 2131952256;
    public static final int stringIdLowerI1 = 2131952417;
    public static final int stringIdLowerJ = 2131952123;
    public static final int stringIdLowerJ0 = 2131952257;
    public static final int stringIdLowerJ1 = 2131952418;
    public static final int stringIdLowerK = 2131952124;
    public static final int stringIdLowerK0 = 2131952258;
    public static final int stringIdLowerK1 = 2131952419;
    public static final int stringIdLowerL = 2131952125;
    public static final int stringIdLowerL0 = 2131952259;
    public static final int stringIdLowerL1 = 2131952422;
    public static final int stringIdLowerM = 2131952130;
    public static final int stringIdLowerM0 = 2131952260;
    public static final int stringIdLowerM1 = 2131952424;
    public static final int stringIdLowerN = 2131952139;
    public static final int stringIdLowerN0 = 2131952261;
    public static final int stringIdLowerN1 = 2131952425;
    public static final int stringIdLowerO = 2131952140;
    public static final int stringIdLowerO0 = 2131952262;
    public static final int stringIdLowerO1 = 2131952427;
    public static final int stringIdLowerP = 2131952141;
    public static final int stringIdLowerP0 = 2131952263;
    public static final int stringIdLowerP1 = 2131952430;
    public static final int stringIdLowerQ = 2131952143;
    public static final int stringIdLowerQ0 = 2131952264;
    public static final int stringIdLowerQ1 = 2131952432;
    public static final int stringIdLowerR = 2131952145;
    public static final int stringIdLowerR0 = 2131952265;
    public static final int stringIdLowerR1 = 2131952439;
    public static final int stringIdLowerS = 2131952146;
    public static final int stringIdLowerS0 = 2131952266;
    public static final int stringIdLowerS1 = 2131952440;
    public static final int stringIdLowerT = 2131952148;
    public static final int stringIdLowerT0 = 2131952271;
    public static final int stringIdLowerT1 = 2131952443;
    public static final int stringIdLowerU = 2131952149;
    public static final int stringIdLowerU0 = 2131952274;
    public static final int stringIdLowerU1 = 2131952451;
    public static final int stringIdLowerV = 2131952151;
    public static final int stringIdLowerV0 = 2131952281;
    public static final int stringIdLowerV1 = 2131952456;
    public static final int stringIdLowerW = 2131952155;
    public static final int stringIdLowerW0 = 2131952287;
    public static final int stringIdLowerW1 = 2131952458;
    public static final int stringIdLowerX = 2131952156;
    public static final int stringIdLowerX0 = 2131952290;
    public static final int stringIdLowerX1 = 2131952459;
    public static final int stringIdLowerY = 2131952157;
    public static final int stringIdLowerY0 = 2131952293;
    public static final int stringIdLowerY1 = 2131952462;
    public static final int stringIdLowerZ = 2131952158;
    public static final int stringIdLowerZ0 = 2131952301;
    /**
     * This ends the literal block. None of these fields refers to R, so they keep the values
     * written here whatever ids R holds.
     */
    public static final int stringIdLowerZ1 = 2131952463;


    // Named ids that callers read; each names a string of the app's resources.
    public static final int alsLabel = R.string.sdk_als_label;
    /**
     * Each field from here on copies the id of its R.string entry, so it follows whatever id R
     * gives that resource name rather than a written number.
     */
    public static final int androidVersion = R.string.sdk_android_version;
    public static final int audioDescription = R.string.sdk_audio_description;
    public static final int audioTitle = R.string.sdk_audio_title;
    public static final int baseOs = R.string.sdk_base_os;
    public static final int batteryDescription = R.string.sdk_battery_description;
    public static final int batteryLabel = R.string.sdk_battery_label;
    public static final int batteryTitle = R.string.sdk_battery_title;
    /**
     * The battery_ fields keep snake_case names, unlike the camelCase fields around them. Fields
     * are listed in ASCII order of their names, with uppercase before underscore and underscore
     * before lowercase. That order puts battery_charging_rate_format after batteryTitle and
     * eCompassLabel before errorLoginFailed.
     */
    public static final int battery_charging_rate_format = R.string.sdk_battery_charging_rate_format;
    public static final int battery_current_format = R.string.sdk_battery_current_format;
    public static final int battery_discharging_rate_format = R.string.sdk_battery_discharging_rate_format;
    public static final int battery_health_cold = R.string.sdk_battery_health_cold;
    public static final int battery_health_dead = R.string.sdk_battery_health_dead;
    public static final int battery_health_failure = R.string.sdk_battery_health_failure;
    public static final int battery_health_good = R.string.sdk_battery_health_good;
    public static final int battery_health_over_voltage = R.string.sdk_battery_health_over_voltage;
    public static final int battery_health_overheat = R.string.sdk_battery_health_overheat;
    public static final int battery_health_unknown = R.string.sdk_battery_health_unknown;
    public static final int battery_plugged_ac = R.string.sdk_battery_plugged_ac;
    public static final int battery_plugged_none = R.string.sdk_battery_plugged_none;
    public static final int battery_plugged_usb = R.string.sdk_battery_plugged_usb;
    public static final int battery_plugged_wireless = R.string.sdk_battery_plugged_wireless;
    public static final int battery_status_charging = R.string.sdk_battery_status_charging;
    public static final int battery_status_discharging = R.string.sdk_battery_status_discharging;
    public static final int battery_status_full = R.string.sdk_battery_status_full;
    public static final int battery_status_not_charging = R.string.sdk_battery_status_not_charging;
    public static final int battery_status_unknown = R.string.sdk_battery_status_unknown;
    public static final int battery_technology_unknown = R.string.sdk_battery_technology_unknown;
    public static final int battery_temperature_format = R.string.sdk_battery_temperature_format;
    public static final int battery_voltage_format = R.string.sdk_battery_voltage_format;
    /**
     * Many features have both a ...Label field and a title... field, such as bluetoothLabel and
     * titleBluetooth. They point to different resource names, so they are separate resources.
     */
    public static final int bluetoothLabel = R.string.sdk_bluetooth_label;
    public static final int board = R.string.sdk_board;
    public static final int brand = R.string.sdk_brand;
    public static final int brightnessLabel = R.string.sdk_brightness_label;
    public static final int buildNumber = R.string.sdk_build_number;
    public static final int cameraDescription = R.string.sdk_camera_description;
    public static final int cameraPermissionDenied = R.string.sdk_camera_permission_denied;
    public static final int cameraTitle = R.string.sdk_camera_title;
    public static final int connectivityDescription = R.string.sdk_connectivity_description;
    public static final int connectivityTitle = R.string.sdk_connectivity_title;
    public static final int cpuLabel = R.string.sdk_cpu_label;
    public static final int device = R.string.sdk_device;
    public static final int deviceIdentifier = R.string.sdk_device_identifier;
    public static final int displayDescription = R.string.sdk_display_description;
    public static final int displayTitle = R.string.sdk_display_title;
    /**
     * Field names do not map mechanically to resource names. eCompassLabel uses
     * sdk_e_compass_label, but titleECompass uses sdk_title_ecompass; gSensorLabel and
     * titleGSensor differ the same way.
     */
    public static final int eCompassLabel = R.string.sdk_e_compass_label;
    public static final int errorLoginFailed = R.string.sdk_error_login_failed;
    public static final int errorTitle = R.string.sdk_error_title;
    public static final int errorUserNotAssigned = R.string.sdk_error_user_not_assigned;
    public static final int exitButton = R.string.sdk_exit_button;
    public static final int fingerprint = R.string.sdk_fingerprint;
    public static final int fingerprintLabel = R.string.sdk_fingerprint_label;
    public static final int flashLightLabel = R.string.sdk_flash_light_label;
    public static final int fmLabel = R.string.sdk_fm_label;
    public static final int fmRadioAppNotFound = R.string.sdk_fm_radio_app_not_found;
    public static final int gSensorLabel = R.string.sdk_g_sensor_label;
    public static final int genericError = R.string.sdk_generic_error;
    public static final int glEsVersion = R.string.sdk_gl_es_version;
    public static final int gpsLabel = R.string.sdk_gps_label;
    public static final int gyroscopeLabel = R.string.sdk_gyroscope_label;
    public static final int hardware = R.string.sdk_hardware;
    public static final int hardwareId = R.string.sdk_hardware_id;
    public static final int headsetLoopbackLabel = R.string.sdk_headset_loopback_label;
    public static final int imeiValidationFailed = R.string.sdk_imei_validation_failed;
    public static final int javaVmVersion = R.string.sdk_java_vm_version;
    public static final int jwtSslError = R.string.sdk_jwt_ssl_error;
    public static final int keyboardDescription = R.string.sdk_keyboard_description;
    public static final int keyboardLabel = R.string.sdk_keyboard_label;
    public static final int keyboardTitle = R.string.sdk_keyboard_title;
    public static final int language = R.string.sdk_language;
    public static final int localModeStatus = R.string.sdk_local_mode_status;
    public static final int localModeTitle = R.string.sdk_local_mode_title;
    public static final int localVerificationFailed = R.string.sdk_local_verification_failed;
    public static final int logLineFormat = R.string.sdk_log_line_format;
    public static final int loginButtonDefault = R.string.sdk_login_button_default;
    public static final int loginErrorAction = R.string.sdk_login_error_action;
    public static final int loginErrorTitle = R.string.sdk_login_error_title;
    public static final int loginProgressMessage = R.string.sdk_login_progress_message;
    public static final int loginTitle = R.string.sdk_login_title;
    public static final int macAddress = R.string.sdk_mac_address;
    public static final int mainCameraLabel = R.string.sdk_main_camera_label;
    public static final int manufacturer = R.string.sdk_manufacturer;
    public static final int memoryDescription = R.string.sdk_memory_description;
    public static final int memoryTitle = R.string.sdk_memory_title;
    public static final int micHeadsetLoopbackLabel = R.string.sdk_mic_headset_loopback_label;
    public static final int model = R.string.sdk_model;
    public static final int multiTouchLabel = R.string.sdk_multi_touch_label;
    public static final int networkError = R.string.sdk_network_error;
    public static final int nfcLabel = R.string.sdk_nfc_label;
    public static final int noInternetAction = R.string.sdk_no_internet_action;
    public static final int noInternetMessage = R.string.sdk_no_internet_message;
    public static final int noInternetTitle = R.string.sdk_no_internet_title;
    public static final int notAvailable = R.string.sdk_not_available;
    public static final int okButton = R.string.sdk_ok_button;
    public static final int osArch = R.string.sdk_os_arch;
    public static final int osName = R.string.sdk_os_name;
    public static final int osVersion = R.string.sdk_os_version;
    public static final int otherDescription = R.string.sdk_other_description;
    public static final int otherTitle = R.string.sdk_other_title;
    public static final int peripheralsHeaderTitle = R.string.sdk_peripherals_header_title;
    public static final int pixelColorLabel = R.string.sdk_pixel_color_label;
    public static final int playServicesVersion = R.string.sdk_play_services_version;
    public static final int product = R.string.sdk_product;
    public static final int proximityLabel = R.string.sdk_proximity_label;
    public static final int qrAuthFailed = R.string.sdk_qr_auth_failed;
    public static final int radioVersion = R.string.sdk_radio_version;
    public static final int ramAndStorageLabel = R.string.sdk_ram_and_storage_label;
    public static final int realTimeClockLabel = R.string.sdk_real_time_clock_label;
    public static final int receiverLabel = R.string.sdk_receiver_label;
    public static final int resultFail = R.string.sdk_result_fail;
    public static final int resultNotApplicable = R.string.sdk_result_not_applicable;
    public static final int resultPass = R.string.sdk_result_pass;
    public static final int resultUntested = R.string.sdk_result_untested;
    public static final int scanStatus = R.string.sdk_scan_status;
    public static final int scannerTitle = R.string.sdk_scanner_title;
    public static final int sdCardLabel = R.string.sdk_sd_card_label;
    /**
     * Every resource name here starts with sdk_, so the resource for sdkVersion is
     * sdk_sdk_version, with the prefix twice.
     */
    public static final int sdkVersion = R.string.sdk_sdk_version;
    public static final int securityPatch = R.string.sdk_security_patch;
    public static final int selfieCameraLabel = R.string.sdk_selfie_camera_label;
    public static final int sensorDescription = R.string.sdk_sensor_description;
    public static final int sensorTitle = R.string.sdk_sensor_title;
    public static final int simCardDescription = R.string.sdk_sim_card_description;
    public static final int simCardTitle = R.string.sdk_sim_card_title;
    /**
     * simLabel is a single field, while titleSim1 and titleSim2 further down are two separate
     * titles.
     */
    public static final int simLabel = R.string.sdk_sim_label;
    public static final int speakerLabel = R.string.sdk_speaker_label;
    public static final int sslError = R.string.sdk_ssl_error;
    public static final int switchedToLocalMode = R.string.sdk_switched_to_local_mode;
    public static final int titleAls = R.string.sdk_title_als;
    public static final int titleBattery = R.string.sdk_title_battery;
    public static final int titleBluetooth = R.string.sdk_title_bluetooth;
    public static final int titleBrightness = R.string.sdk_title_brightness;
    public static final int titleCpu = R.string.sdk_title_cpu;
    public static final int titleECompass = R.string.sdk_title_ecompass;
    public static final int titleExtendedSdCard = R.string.sdk_title_extended_sd_card;
    public static final int titleFingerprint = R.string.sdk_title_fingerprint;
    public static final int titleFlashLight = R.string.sdk_title_flash_light;
    public static final int titleFm = R.string.sdk_title_fm;
    public static final int titleGSensor = R.string.sdk_title_gsensor;
    public static final int titleGps = R.string.sdk_title_gps;
    public static final int titleGyroscope = R.string.sdk_title_gyroscope;
    public static final int titleHeadsetLoopback = R.string.sdk_title_headset_loopback;
    public static final int titleKeyboard = R.string.sdk_title_keyboard;
    public static final int titleMainCamera = R.string.sdk_title_main_camera;
    public static final int titleMicHeadsetLoopback = R.string.sdk_title_mic_headset_loopback;
    public static final int titleMultiTouch = R.string.sdk_title_multi_touch;
    public static final int titleNfc = R.string.sdk_title_nfc;
    public static final int titlePixelColor = R.string.sdk_title_pixel_color;
    public static final int titleProximity = R.string.sdk_title_proximity;
    public static final int titleRamAndStorage = R.string.sdk_title_ram_and_storage;
    public static final int titleRealTimeClock = R.string.sdk_title_real_time_clock;
    public static final int titleReceiver = R.string.sdk_title_receiver;
    public static final int titleSelfieCamera = R.string.sdk_title_selfie_camera;
    public static final int titleSim1 = R.string.sdk_title_sim1;
    public static final int titleSim2 = R.string.sdk_title_sim2;
    public static final int titleSpeaker = R.string.sdk_title_speaker;
    public static final int titleTouchKeyLed = R.string.sdk_title_touch_key_led;
    public static final int titleTouchLens = R.string.sdk_title_touch_lens;
    public static final int titleUsb = R.string.sdk_title_usb;
    public static final int titleVibrator = R.string.sdk_title_vibrator;
    /**
     * titleWiFi points to sdk_title_wi_fi, but wifiLabel below points to sdk_wifi_label, so a
     * search for one spelling of the resource name finds only one of the pair.
     */
    public static final int titleWiFi = R.string.sdk_title_wi_fi;
    public static final int touchLensLabel = R.string.sdk_touch_lens_label;
    public static final int uploadFailed = R.string.sdk_upload_failed;
    public static final int usbLabel = R.string.sdk_usb_label;
    public static final int verifyingMessage = R.string.sdk_verifying_message;
    public static final int verifyingTitle = R.string.sdk_verifying_title;
    public static final int vibratorLabel = R.string.sdk_vibrator_label;
    public static final int wifiLabel = R.string.sdk_wifi_label;
}
