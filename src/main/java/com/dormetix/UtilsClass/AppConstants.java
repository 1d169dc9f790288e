/*
 * Central store of server endpoint strings, preference key names and a few process-wide mutable
 * values shared across the app, plus one helper that checks for an email app. Endpoints are built
 * when the class loads, by joining strings. Those that start from BASE_URL are complete addresses.
 * Most start from APPSERVICE alone and have no scheme or host, so a host has to be put in front of
 * them before they can be requested. Several end in an open query parameter such as userId= or
 * state_id=, and the caller appends the value. The non-final static fields hold state that any
 * class can read or overwrite, and it lasts only as long as the process.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Has only static members, so nothing here depends on an instance.
 */
public class AppConstants {

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * Not final, so any class can replace this at run time, and every reader sees the value
     * assigned last.
     */
    public static String KEY = "YOUR_KEY";

    public static final String BASE_URL = "https://service.example/";
    /**
     * Path segment placed in front of every endpoint built below. Changing it moves all of those
     * at once, but not the addresses written out in full.
     */
    public static final String APPSERVICE = "appservice4.8.0/";


/*----------------------Login,Sign Up and Profile Stuff--------------------------------------*/


    public static final String Login = BASE_URL+APPSERVICE+"login?servicename=login";

    public static final String Logout = BASE_URL+APPSERVICE+"login?servicename=logout";

    public static final String FbLogin = BASE_URL+APPSERVICE+"login_facebook?servicename=loginFacebook";

    public static final String Registration = BASE_URL+APPSERVICE+"registration?servicename=registration";

    public static final String ChangePassword = BASE_URL+APPSERVICE+"changePassword?servicename=changePassword";

    public static final String ProfileData = BASE_URL+APPSERVICE+"myProfile?servicename=profile";

    public static final String UpdateProfile = BASE_URL+APPSERVICE+"editProfile?servicename=editprofile";

    /*----------------------Dashboard Stuff--------------------------------------*/

    public static final String DashBoardData = APPSERVICE+"dashboard.php?servicename=dashboard";
    /**
     * Written out in full with http, not built from BASE_URL (which uses https), so edits to
     * BASE_URL or APPSERVICE do not reach this address or the next three.
     */
    public static final String Latest_Post = "http://service.example/appservice4.8.0/dashboard.php?servicename=LatestViewCount";
    public static final String Most_Viewed_Post = "http://service.example/appservice4.8.0/dashboard.php?servicename=MostViewCount";
    public static final String ActivePost = "http://service.example/appservice4.8.0/dashboard.php?servicename=activeData";
    public static final String PreviousPost = "http://service.example/appservice4.8.0/dashboard.php?servicename=previousData";
    /**
     * Relative path like most below: unlike Login it has no scheme or host, so the requesting code
     * must put one in front of it.
     */
    public static final String Check_Remaining_Post = APPSERVICE+"post_availability.php?servicename=post_availability";
    public static final String Check_Remaining_Videos = APPSERVICE+"dashboard.php?servicename=remainingVideo";
    public static final String PostListingDataMotors = APPSERVICE+"dashboard.php?servicename=motorsExcelListing";
    public static final String PostListingDataProperty = APPSERVICE+"dashboard.php?servicename=propertiesExcelListing";
    public static final String PostListingDataCommunities  = APPSERVICE+"dashboard.php?servicename=communitiesExcelListing";
    public static final String PostListingDataClassifieds = APPSERVICE+"dashboard.php?servicename=classifiedsExcelListing";
    public static final String DELETE_POST = APPSERVICE+"dashboard.php?servicename=deletePost";


    /*----------------------Add Post Stuff--------------------------------------*/

    public static final String GetCategoriesForAddPost = APPSERVICE+"category?servicename=Categories";
    public static final String SubCategories = APPSERVICE+"category?servicename=subCategories";

    public static final String JobsFormData = APPSERVICE+"addJobs_data.php?servicename=jobs_data";
    public static final String PostAddForJobs = APPSERVICE+"add_jobs.php?servicename=addJobs";

    /**
     * Unlike the add-post paths around it, this is a complete address built from BASE_URL.
     */
    public static final String VerifyOTP = BASE_URL+APPSERVICE+"forgotPassword.php?servicename=verifyotp";

    public static final String MotorMakesFilterData = APPSERVICE+"propertyFilterData.php?servicename=motorsMakes";
    public static final String MotorModelFilterData = APPSERVICE+"propertyFilterData.php?servicename=motorsModels";


    /*----------------------Get Qoute--------------------------------------*/

    public static final String GETQUOTE = BASE_URL+APPSERVICE+"customized.php?servicename=customize";


    /*--------------------------Edit Post Stuff---------------------------*/

    public static final String EditExcel = APPSERVICE+"dashboard.php?servicename=excelEdit";

    /**
     * These five upload paths share excelUpload.php and differ only in the servicename value.
     */
    public static final String SaveExcelMotor = APPSERVICE+"excelUpload.php?servicename=exceluploadMotors";
    public static final String SaveExcelProperty = APPSERVICE+"excelUpload.php?servicename=uploadexcelentry";
    public static final String SaveExcelCommunity = APPSERVICE+"excelUpload.php?servicename=exceluploadCommunities";
    public static final String SaveExcelClassifieds = APPSERVICE+"excelUpload.php?servicename=exceluploadClassifieds";
    public static final String SaveExcelJob = APPSERVICE+"excelUpload.php?servicename=exceluploadJobs";

    /**
     * Ends in userId= with no value, so the caller appends the user's id. For id 42 the path ends
     * ...validateExcelProperty&userId=42, and the same holds for the four lines after it.
     */
    public static final String VALIDATE_EXCEL_PROPERTY = APPSERVICE+"uploadToServerProperty.php?servicename=validateExcelProperty&userId=";
    public static final String VALIDATE_EXCEL_MOTOR = APPSERVICE+"uploadToServerMotors.php?servicename=validateExcelMotors&userId=";
    public static final String VALIDATE_EXCEL_COMMUNITIES = APPSERVICE+"uploadToServerCommunities.php?servicename=validateExcelCommunities&userId=";
    public static final String VALIDATE_EXCEL_CLASSIFIEDS = APPSERVICE+"uploadToServerClassifieds.php?servicename=validateExcelClassifieds&userId=";
    public static final String VALIDATE_EXCEL_JOB = APPSERVICE+"uploadToServerJobs.php?servicename=validateExcelJobs&userId=";

    public static final String Upload_Images_And_Videos = APPSERVICE+"updateExcel.php?servicename=excelImageVideoEntry";

    /**
     * Complete address of an external text-check service. The text is appended after the trailing
     * text= parameter, so spaces or & in it must be percent-encoded to stay inside that parameter.
     */
    public static final String Validate_Content_API = "http://api1.webpurify.com/services/rest/?method=webpurify.live.check&lang=en&api_key=YOUR_WEBPURIFY_API_KEY&text=";

    /**
     * Same pattern for images: an image address is appended after imgurl=.
     */
    public static final String Validate_Images_API1 = "http://im-api1.webpurify.com/services/rest/?method=webpurify.aim.imgcheck&api_key=YOUR_WEBPURIFY_IMAGE_API_KEY&imgurl=";
    /**
     * Image check through the app's own server. The next constant reaches the same script and
     * differs only in its servicename.
     */
    public static final String Validate_Images_API = BASE_URL+APPSERVICE+"imgVerification.php?servicename=imgVerification";
    public static final String Validate_Images_APIPRO = BASE_URL+APPSERVICE+"imgVerification.php?servicename=imgVerificationPro";

    public static final String ClassifiedFormData = APPSERVICE+"addClassifieds_contents?servicename=add_classified";

    public static final String PostAddForClassified = APPSERVICE+"add_classifieds.php?servicename=addClassifieds";
    public static final String UpdateAddForClassified = APPSERVICE+"updatePost.php?servicename=updateClassifieds";

    public static final String FETCH_PROPERTY_DATA = APPSERVICE+"editPost.php?servicename=editProperty";
    public static final String FETCH_JOBS_DATA = APPSERVICE+"editPost.php?servicename=editJobs";
    public static final String FETCH_MOTORS_DATA = APPSERVICE+"editPost.php?servicename=editMotors";
    public static final String FETCH_COMMUNITY_DATA = APPSERVICE+"editPost?servicename=editCommunity";
    public static final String FETCH_CLASSFIEDS_DATA = APPSERVICE+"editPost.php?servicename=editClassifieds";


    /*******************************Community Data*************************/

    public static final String CommunityFormData = APPSERVICE+"addCommunity_contents?servicename=add_community";

    public static final String PostAddForCommunity = APPSERVICE+"add_community.php?servicename=addCommunity";

    /****************************Uploading Post to server********************************/

    public static final String PropertyFormData = APPSERVICE+"addProperty_data.php?servicename=property_data";


    public static final String PostAddForProperty = APPSERVICE+"add_property.php?servicename=addProperty";

    public static final String MotorsFormData = APPSERVICE+"addMotors_data.php?servicename=motors_data";

    public static final String PostAddForMotors = APPSERVICE+"add_motors.php?servicename=addMotors";

    /**
     * The five My Ads search paths share myAdsSearch.php, pick the category through servicename,
     * and expect the user id appended after userId=.
     */
    public static final String MY_ADS_PROPERTY_ALL =APPSERVICE + "myAdsSearch.php?servicename=properties&userId=";

    public static final String MY_ADS_MOTORS_ALL =APPSERVICE + "myAdsSearch.php?servicename=motors&userId=";

    public static final String MY_ADS_COMMUNITY_ALL =APPSERVICE+ "myAdsSearch.php?servicename=community&userId=";

    public static final String MY_ADS_CLASSIFIEDS_ALL =APPSERVICE + "myAdsSearch.php?servicename=classifieds&userId=";

    public static final String MY_ADS_JOBS_ALL =APPSERVICE + "myAdsSearch.php?servicename=jobs&userId=";

    /**
     * Also a full http address that does not follow BASE_URL.
     */
    public static final String COUNTRY_WISE_TAGS ="http://service.example/appservice4.8.0/countryWiseContent.php?servicename=tags";

    public static final String UpdateAddForProperty = APPSERVICE+"updatePost.php?servicename=updateProperty";

    public static final String UpdateAddForJobs = APPSERVICE+"updatePost.php?servicename=updateJobs";

    public static final String UpdateAddForMotors = APPSERVICE+"updatePost.php?servicename=updateMotors";

    public static final String UpdateAddForCommunity = APPSERVICE+"updatePost.php?servicename=updateCommunity";

    /**
     * These flag names and the text fields below are non-final statics. A new value assigned at
     * run time is seen by every class in the process.
     */
    public static String USER_GUIDE_FLAG = "user_guide_flag";
    public static String USER_GUIDE = "";

    public static String TERMS_CONDITION_FLAG = "terms_condition_flag";

    public static String PRIVACY_POLICY_FLAG = "privacy_policy_flag";

    public static String TERMS_CONDITION = "";

    public static String PRIVACY_POLICY = "";

    /********************************Buy Packages*******************************************/

    public static String isHavePackge = "package";


    /**
     * Full address from BASE_URL; the next constant reaches the same script with a different
     * servicename.
     */
    public static final String BuyPackages = BASE_URL+APPSERVICE+"dashboard.php?servicename=packageSubscription";

    public static final String BuyPackagesJobs = BASE_URL+APPSERVICE+"dashboard.php?servicename=packageSubscriptionJobs";

    /**
     * Each is null until some class assigns it. They pass values between screens through shared
     * static state, so a reader has to run after the writer or handle null.
     */
    public static String currentAmt;
    public static String currentJson;
    public static String currentUserType;
    public static String cuurentPage;

/*-------------------------------------SharedPreferenceConstants---------------------------*/

    public static final String LANGUAGE = "language";
    /**
     * Same string as LANGUAGE, so both names read and write one preference entry.
     */
    public static final String LANGUAGE_FLAG = "language";
    public static final String ORN_Number = "ORN_number";
    public static final String RERA_Permit_Number = "RERA_Permit_number";
    /**
     * Each string is the key a value is stored under, so changing a string leaves values saved
     * under the old key unreachable.
     */
    public static final String userId = "userId";
    public static final String gender = "gender";
    public static final String userName = "username";
    public static final String emailId = "email";
    public static final String mobNo = "mobNo";
    public static final String imageUrl = "imageurl";
    public static final String RegistrationId = "regId";
    public static final String isLogin = "login";
    public static final String loginType = "logintype";
    public static final String fName = "fname";
    public static final String lName = "lname";
    public static final String userPic = "userPic";
    public static final String PackageJobsJSON = "PackageJobsJSON";


    /**
     * Null until assigned.
     */
    public static String propType;




    public static final String COUNTRY_FLAG = "country_flag";
    public static String currentVersion;


    public static String HOME_FIRST_TIME_FLAG = "";
    /**
     * Null until assigned; unlike BASE_URL it is not final.
     */
    public static String BASE_URL_FOR_COUNTRY;
    public static String PackageId;

    public static final String COUNTRY_URL_FLAG = "country_url_flag";


    public static final String COUNTRY_WISE_STATE_LIST = APPSERVICE + "countryWiseContent.php?servicename=state";

    /**
     * Ends in state_id=, so the chosen state's id is appended. For id 7 the path ends
     * ...state_wise_city&state_id=7.
     */
    public static final String STATE_WISE_CITY_LIST = APPSERVICE + "countryWiseContent.php?servicename=state_wise_city&state_id=";

    public static final String COUNTRY_WISE_CITY_LIST = APPSERVICE + "countryWiseContent.php?servicename=city";



    /**
     * Same string as COUNTRY_WISE_STATE_LIST, so both names give the same path.
     */
    public static final String USA_COUNTRY_DETAIL = APPSERVICE + "countryWiseContent.php?servicename=state";

    /**
     * Expects a state id appended after state_id=, as with STATE_WISE_CITY_LIST.
     */
    public static final String USA_STATE_DETAIL = APPSERVICE + "countryWiseContent.php?servicename=city&state_id=";

    /**
     * Same string as COUNTRY_WISE_CITY_LIST.
     */
    public static final String UAE_COUNTRY_DETAIL = APPSERVICE + "countryWiseContent.php?servicename=city";


    public static String SELECTED_LANGUAGE_FLAG = "";
    public static String SELECTED_COUNTRY_FLAG = "";

    public static final String SEARCH_DATA = BASE_URL +APPSERVICE+  "myAdsSearch.php?servicename=searchSuggestions";

    /**
     * Not the same as ChangePassword above. This one targets forgotPassword.php with
     * servicename=changepassword, so two names that differ by one letter reach different services.
     */
    public static  final  String ChangePasword= BASE_URL +APPSERVICE+  "forgotPassword.php?servicename=changepassword";
    public static  final  String ForgotPassword= BASE_URL +APPSERVICE+  "forgotPassword.php?servicename=forgotPassword";
    public static  final  String PostDetails= BASE_URL +APPSERVICE+  "detailPagePro.php?servicename=Detailpage";
    public static final String PackagesData = APPSERVICE+"dashboard.php?servicename=packages";
    public static final String HistoryData = APPSERVICE+"dashboard.php?servicename=transactionHistory";
    public static final String Check_Remaining_Jobs = APPSERVICE+"post_availability_job.php?servicename=post_availability_jobs";
    public static final String STORE_IP_AND_MAC = APPSERVICE+"userTrack?servicename=tracking";
    /**
     * Builds an ACTION_SENDTO intent with a bare mailto: URI, which only email-sending apps
     * accept. It asks the PackageManager for matching activities with no flags and returns true
     * when the list holds at least one entry.
     */
    public static boolean isMailClientPresent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, 0);
        return list.size() != 0;
    }
    /**
     * Both are null until assigned; they hold screen state shared between classes.
     */
    public static String MY_ADS_TAB_POSITION;

    public static String AD_POST_FORM_FLAG;


    public static final String FILE_NAME = "dormetix_home";

    public static String bucketname = "biggit/upload";

    public static String STOREID = "YOUR_STORE_ID";

}
