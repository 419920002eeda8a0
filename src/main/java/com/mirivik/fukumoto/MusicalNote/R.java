package com.mirivik.fukumoto.MusicalNote;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int MainView_background=0x7f050000;
    }
    public static final class drawable {
        public static final int announcement=0x7f020000;
        public static final int attack=0x7f020001;
        public static final int bk=0x7f020002;
        public static final int brass=0x7f020003;
        public static final int button=0x7f020004;
        public static final int button_clavi=0x7f020005;
        public static final int button_copy=0x7f020006;
        public static final int button_hits=0x7f020007;
        public static final int button_normal=0x7f020008;
        public static final int button_perc=0x7f020009;
        public static final int button_push=0x7f02000a;
        public static final int button_selected=0x7f02000b;
        public static final int button_synth=0x7f02000c;
        public static final int button_vib=0x7f02000d;
        public static final int chime=0x7f02000e;
        public static final int claypipe=0x7f02000f;
        public static final int countdown=0x7f020010;
        public static final int dora=0x7f020011;
        public static final int eb=0x7f020012;
        public static final int eg=0x7f020013;
        public static final int ev=0x7f020014;
        public static final int eye1=0x7f020015;
        public static final int eye2=0x7f020016;
        public static final int eye3=0x7f020017;
        public static final int eye4=0x7f020018;
        public static final int eye5=0x7f020019;
        public static final int eye6=0x7f02001a;
        public static final int eye7=0x7f02001b;
        public static final int familymart=0x7f02001c;
        public static final int flag=0x7f02001d;
        public static final int harp=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int jump=0x7f020020;
        public static final int magic=0x7f020021;
        public static final int note1=0x7f020022;
        public static final int note2=0x7f020023;
        public static final int note3=0x7f020024;
        public static final int note4=0x7f020025;
        public static final int note5=0x7f020026;
        public static final int note6=0x7f020027;
        public static final int note7=0x7f020028;
        public static final int note8=0x7f020029;
        public static final int pingpong=0x7f02002a;
        public static final int random=0x7f02002b;
        public static final int rescue=0x7f02002c;
    }
    public static final class id {
        public static final int SeekBarLayout=0x7f08000b;
        public static final int mIdButtonClavi=0x7f080001;
        public static final int mIdButtonHits=0x7f080002;
        public static final int mIdButtonPerc=0x7f080003;
        public static final int mIdButtonSynth=0x7f080004;
        public static final int mIdButtonVib=0x7f080005;
        public static final int mIdButtonView=0x7f080000;
        public static final int mIdColorView=0x7f080006;
        public static final int mIdZoomBarAlpha=0x7f080007;
        public static final int mIdZoomBarBlue=0x7f08000a;
        public static final int mIdZoomBarGreen=0x7f080009;
        public static final int mIdZoomBarRed=0x7f080008;
        public static final int preference_seekbar=0x7f08000c;
    }
    public static final class integer {
        public static final int mIdAdView=0x7f060000;
        public static final int mIdColoringView=0x7f060001;
    }
    public static final class layout {
        public static final int button_view=0x7f030000;
        public static final int dialog_color_seekbar=0x7f030001;
        public static final int preference_widget_seekbar=0x7f030002;
        public static final int preferences=0x7f030003;
    }
    public static final class raw {
        public static final int announcement=0x7f040000;
        public static final int attack=0x7f040001;
        public static final int brass=0x7f040002;
        public static final int chime=0x7f040003;
        public static final int clavi1=0x7f040004;
        public static final int clavi2=0x7f040005;
        public static final int clavi3=0x7f040006;
        public static final int clavi4=0x7f040007;
        public static final int clavi5=0x7f040008;
        public static final int clavi6=0x7f040009;
        public static final int clavi7=0x7f04000a;
        public static final int clavi8=0x7f04000b;
        public static final int claypipe=0x7f04000c;
        public static final int countdown=0x7f04000d;
        public static final int dora=0x7f04000e;
        public static final int eb=0x7f04000f;
        public static final int eg=0x7f040010;
        public static final int ev=0x7f040011;
        public static final int familymart=0x7f040012;
        public static final int harp=0x7f040013;
        public static final int hit1=0x7f040014;
        public static final int hit2=0x7f040015;
        public static final int hit3=0x7f040016;
        public static final int hit4=0x7f040017;
        public static final int hit5=0x7f040018;
        public static final int hit6=0x7f040019;
        public static final int hit7=0x7f04001a;
        public static final int hit8=0x7f04001b;
        public static final int jump=0x7f04001c;
        public static final int magic=0x7f04001d;
        public static final int perc1=0x7f04001e;
        public static final int perc2=0x7f04001f;
        public static final int perc3=0x7f040020;
        public static final int perc4=0x7f040021;
        public static final int perc5=0x7f040022;
        public static final int perc6=0x7f040023;
        public static final int perc7=0x7f040024;
        public static final int perc8=0x7f040025;
        public static final int pingpong=0x7f040026;
        public static final int random=0x7f040027;
        public static final int rescue=0x7f040028;
        public static final int synth1=0x7f040029;
        public static final int synth2=0x7f04002a;
        public static final int synth3=0x7f04002b;
        public static final int synth4=0x7f04002c;
        public static final int synth5=0x7f04002d;
        public static final int synth6=0x7f04002e;
        public static final int synth7=0x7f04002f;
        public static final int synth8=0x7f040030;
        public static final int vib1=0x7f040031;
        public static final int vib2=0x7f040032;
        public static final int vib3=0x7f040033;
        public static final int vib4=0x7f040034;
        public static final int vib5=0x7f040035;
        public static final int vib6=0x7f040036;
        public static final int vib7=0x7f040037;
        public static final int vib8=0x7f040038;
    }
    public static final class string {
        public static final int activity_preference=0x7f070003;
        public static final int app_name=0x7f070002;
        public static final int color_alpha=0x7f070004;
        public static final int color_blue=0x7f070007;
        public static final int color_green=0x7f070006;
        public static final int color_red=0x7f070005;
        public static final int contact_url=0x7f070000;
        public static final int key_animationspeed=0x7f070018;
        public static final int key_colorbackground=0x7f07001b;
        public static final int key_contact=0x7f070009;
        public static final int key_musicalnotenum=0x7f070012;
        public static final int key_showeyes=0x7f07000c;
        public static final int key_showtail=0x7f07000f;
        public static final int key_specialnotenum=0x7f070015;
        public static final int menu_contact=0x7f070001;
        public static final int menu_preference=0x7f070008;
        public static final int summary_animationspeed=0x7f07001a;
        public static final int summary_colorbackground=0x7f07001d;
        public static final int summary_contact=0x7f07000b;
        public static final int summary_musicalnotenum=0x7f070014;
        public static final int summary_showeyes=0x7f07000e;
        public static final int summary_showtail=0x7f070011;
        public static final int summary_specialnotenum=0x7f070017;
        public static final int title_animationspeed=0x7f070019;
        public static final int title_colorbackground=0x7f07001c;
        public static final int title_contact=0x7f07000a;
        public static final int title_musicalnotenum=0x7f070013;
        public static final int title_showeyes=0x7f07000d;
        public static final int title_showtail=0x7f070010;
        public static final int title_specialnotenum=0x7f070016;
    }
}
