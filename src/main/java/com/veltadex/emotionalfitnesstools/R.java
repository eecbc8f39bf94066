package com.veltadex.emotionalfitnesstools;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background_button_normal=0x7f020000;
        public static final int email_compose=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_email=0x7f020003;
        public static final int icon_facebook=0x7f020004;
        public static final int icon_sina=0x7f020005;
        public static final int mail_forward=0x7f020006;
        public static final int tablebackground=0x7f020007;
    }
    public static final class id {
        public static final int ImageView01=0x7f060011;
        public static final int ImageView02=0x7f060013;
        public static final int ImageView03=0x7f060015;
        public static final int LinearLayout01=0x7f060008;
        public static final int TextView02=0x7f06000a;
        public static final int advertising_banner_view=0x7f06001b;
        public static final int buttonCenter=0x7f060020;
        public static final int buttonEmail=0x7f060012;
        public static final int buttonFacebook=0x7f060010;
        public static final int buttonLeft=0x7f06001f;
        public static final int buttonRight=0x7f060021;
        public static final int buttonSina=0x7f060014;
        public static final int galleryItemImages=0x7f06001a;
        public static final int imageView1=0x7f060001;
        public static final int imageViewBackground=0x7f060023;
        public static final int imageViewBacksideBackgroundImage=0x7f06001d;
        public static final int imageViewItemImage=0x7f060022;
        public static final int linearLayout1=0x7f060000;
        public static final int linearLayout2=0x7f060003;
        public static final int linearLayout3=0x7f06000f;
        public static final int listViewStartPage=0x7f060028;
        public static final int p_email_editText=0x7f060007;
        public static final int p_name_editText=0x7f060005;
        public static final int relativeLayoutBottom=0x7f060016;
        public static final int relativeLayoutCoverScreen=0x7f060019;
        public static final int relativeLayoutInstructionScreen=0x7f06001c;
        public static final int relativeLayoutItemList=0x7f060026;
        public static final int relativeLayoutMain=0x7f060027;
        public static final int send_mail_button=0x7f06000d;
        public static final int surfaceViewAnimation=0x7f060018;
        public static final int tableLayoutMorePage=0x7f060029;
        public static final int textView1=0x7f060002;
        public static final int textView2=0x7f060004;
        public static final int textView3=0x7f060006;
        public static final int textView5=0x7f06000e;
        public static final int textViewItemDescription=0x7f060025;
        public static final int textViewItemName=0x7f060024;
        public static final int textViewRecommendedApplications=0x7f06002a;
        public static final int textViewTitle=0x7f060017;
        public static final int text_change=0x7f06000c;
        public static final int webViewInstructions=0x7f06001e;
        public static final int y_email_editText=0x7f06000b;
        public static final int y_name_editText=0x7f060009;
    }
    public static final class layout {
        public static final int changeshare=0x7f030000;
        public static final int flipperpage=0x7f030001;
        public static final int itempage=0x7f030002;
        public static final int itemslist=0x7f030003;
        public static final int main=0x7f030004;
        public static final int morepage=0x7f030005;
    }
    public static final class raw {
        public static final int email=0x7f040000;
    }
    public static final class string {
        public static final int AppName=0x7f05000a;
        public static final int ServerAddress=0x7f050002;
        public static final int ServerDirectoryName=0x7f050004;
        public static final int addToFavorites=0x7f050016;
        public static final int buttonCenter=0x7f05000c;
        public static final int buttonLeft=0x7f05000b;
        public static final int buttonRight=0x7f05000d;
        public static final int centerButton=0x7f050010;
        public static final int email=0x7f050019;
        public static final int email_body=0x7f05002b;
        public static final int email_body_marketlink=0x7f05002c;
        public static final int email_subject=0x7f05001f;
        public static final int facebook=0x7f05001a;
        public static final int facebook_app_id=0x7f050005;
        public static final int facebook_post_link=0x7f050007;
        public static final int facebook_post_name=0x7f050006;
        public static final int facebook_post_picture=0x7f050008;
        public static final int facebook_unable_to_connect=0x7f05001d;
        public static final int flip_backside=0x7f050011;
        public static final int hello=0x7f050009;
        public static final int more=0x7f05000f;
        public static final int no=0x7f050018;
        public static final int posting_to_sina=0x7f050023;
        public static final int recommendedApplications=0x7f050027;
        public static final int remove=0x7f050014;
        public static final int saveToPhotoLibrary=0x7f050017;
        public static final int save_to_library_failed=0x7f050026;
        public static final int saved_to_library=0x7f050025;
        public static final int send=0x7f05000e;
        public static final int send_email=0x7f05001e;
        public static final int sina=0x7f05001b;
        public static final int sina_post_failure=0x7f050022;
        public static final int sina_post_success=0x7f050021;
        public static final int sina_sharing_string=0x7f050003;
        public static final int sina_unable_to_connect=0x7f050020;
        public static final int sina_url=0x7f050024;
        public static final int sleep_hack=0x7f05002a;
        public static final int startapp_appid=0x7f050029;
        public static final int startapp_devid=0x7f050028;
        public static final int toast_add_to_favorites=0x7f050012;
        public static final int toast_alreay_a_favoite=0x7f050013;
        public static final int uploaded_on_facebook=0x7f05001c;
        public static final int weibo_consumer_key=0x7f050000;
        public static final int weibo_consumer_secret=0x7f050001;
        public static final int yes=0x7f050015;
    }
}
