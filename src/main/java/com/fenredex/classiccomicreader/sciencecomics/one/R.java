package com.fenredex.classiccomicreader.sciencecomics.one;

public final class R 
{
    public static final class attr 
    {
    }
    public static final class drawable 
    {
        public static final int ic_lock_lock=0x7f020000;
        public static final int ic_menu_add=0x7f020001;
        public static final int ic_menu_back=0x7f020002;
        public static final int ic_menu_info_details=0x7f020003;
        public static final int ic_menu_rotate=0x7f020004;
        public static final int ic_menu_share=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int item_img=0x7f020007;
    }
    public static final class id 
    {
        public static final int MainLinearLayout=0x7f060001;
        public static final int MainScrollView=0x7f060000;
        public static final int contReading=0x7f060004;
        public static final int firstpage=0x7f060006;
        public static final int howtouse=0x7f060007;
        public static final int info=0x7f060002;
        public static final int itemButton=0x7f060003;
        public static final int moreapps=0x7f060008;
        public static final int rotatescreen=0x7f060005;
        public static final int share=0x7f060009;
    }
    public static final class layout 
    {
        public static final int monetizelayout=0x7f030000;
    }
    public static final class menu 
    {
        public static final int main_menu=0x7f050000;
    }
    public static final class string 
    {
        public static final int app_name=0x7f040000;
        public static final int itemDescription=0x7f040001;
        public static final int itemURI=0x7f040002;
    }
}
