package com.lanrator.RavesheSokhanrani;

public final class R {
    public static final class array {
        public static final int Fonts=0x7f040000;
        public static final int Fontsize=0x7f040001;
        public static final int TextMenue=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int Ein=0x7f050000;
        public static final int EndNote=0x7f050001;
        public static final int Hadeaghal=0x7f050002;
        public static final int Samp=0x7f050003;
        public static final int Sample=0x7f050004;
        public static final int SampleText=0x7f050005;
        public static final int Searhphrase=0x7f050006;
        public static final int Searhphrase2=0x7f050007;
        public static final int Searhphrase3=0x7f050008;
        public static final int Setfont=0x7f050009;
        public static final int SetfontSize=0x7f05000a;
        public static final int ShareVia=0x7f05000b;
        public static final int StartNote=0x7f05000c;
        public static final int Tamam=0x7f05000d;
        public static final int Yaddasht=0x7f05000e;
        public static final int activationok=0x7f05000f;
        public static final int added=0x7f050010;
        public static final int app_name=0x7f050011;
        public static final int booklist=0x7f050012;
        public static final int cancel=0x7f050013;
        public static final int clipboarok=0x7f050014;
        public static final int close=0x7f050015;
        public static final int delnote=0x7f050016;
        public static final int extnotavailable=0x7f050017;
        public static final int invalidapp=0x7f050018;
        public static final int movement=0x7f050019;
        public static final int movemnt1=0x7f05001a;
        public static final int movemnt2=0x7f05001b;
        public static final int movemnt3=0x7f05001c;
        public static final int no=0x7f05001d;
        public static final int noactivation=0x7f05001e;
        public static final int nobazar=0x7f05001f;
        public static final int nolastaccess=0x7f050020;
        public static final int note=0x7f050021;
        public static final int notext=0x7f050022;
        public static final int notfound=0x7f050023;
        public static final int ok=0x7f050024;
        public static final int pay=0x7f050025;
        public static final int payact=0x7f050026;
        public static final int safhe=0x7f050027;
        public static final int save=0x7f050028;
        public static final int savefailed=0x7f050029;
        public static final int savenote=0x7f05002a;
        public static final int search=0x7f05002b;
        public static final int selexctnotefirst=0x7f05002c;
        public static final int setting=0x7f05002d;
        public static final int share=0x7f05002e;
        public static final int srch=0x7f05002f;
        public static final int str0=0x7f050030;
        public static final int str00000=0x7f050031;
        public static final int str00001=0x7f050032;
        public static final int str00002=0x7f050033;
        public static final int str00003=0x7f050034;
        public static final int str00004=0x7f050035;
        public static final int str00005=0x7f050036;
        public static final int str00006=0x7f050037;
        public static final int str00007=0x7f050038;
        public static final int str00008=0x7f050039;
        public static final int str00009=0x7f05003a;
        public static final int str00010=0x7f05003b;
        public static final int str00011=0x7f05003c;
        public static final int str00012=0x7f05003d;
        public static final int str00013=0x7f05003e;
        public static final int str00014=0x7f05003f;
        public static final int str00015=0x7f050040;
        public static final int str00016=0x7f050041;
        public static final int str00017=0x7f050042;
        public static final int str00018=0x7f050043;
        public static final int str00019=0x7f050044;
        public static final int str00020=0x7f050045;
        public static final int str00021=0x7f050046;
        public static final int str00022=0x7f050047;
        public static final int str00023=0x7f050048;
        public static final int str00024=0x7f050049;
        public static final int str00025=0x7f05004a;
        public static final int str00026=0x7f05004b;
        public static final int str00027=0x7f05004c;
        public static final int str00028=0x7f05004d;
        public static final int str00029=0x7f05004e;
        public static final int taiid=0x7f05004f;
        public static final int textnotavialable=0x7f050050;
        public static final int textsaved=0x7f050051;
        public static final int tit1=0x7f050052;
        public static final int tit2=0x7f050053;
        public static final int tit3=0x7f050054;
        public static final int tit4=0x7f050055;
        public static final int tit5=0x7f050056;
        public static final int tit6=0x7f050057;
        public static final int title=0x7f050058;
        public static final int yes=0x7f050059;
    }
}
