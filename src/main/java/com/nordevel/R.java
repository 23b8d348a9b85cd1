package com.nordevel;

public final class R {
    public static final class array {
        public static final int entries_list_preference=0x7f050001;
        public static final int select_dialog_items3=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int a00000=0x7f020000;
        public static final int a00001=0x7f020001;
        public static final int a00002=0x7f020002;
        public static final int a00003=0x7f020003;
        public static final int a00004=0x7f020004;
        public static final int a00005=0x7f020005;
        public static final int a00006=0x7f020006;
        public static final int a00007=0x7f020007;
        public static final int a00008=0x7f020008;
        public static final int a00009=0x7f020009;
        public static final int a00010=0x7f02000a;
        public static final int a00011=0x7f02000b;
        public static final int a00012=0x7f02000c;
        public static final int a00013=0x7f02000d;
        public static final int a00014=0x7f02000e;
        public static final int a00015=0x7f02000f;
        public static final int a00016=0x7f020010;
        public static final int a00017=0x7f020011;
        public static final int a00018=0x7f020012;
        public static final int a00019=0x7f020013;
        public static final int a00020=0x7f020014;
        public static final int a00021=0x7f020015;
        public static final int a00022=0x7f020016;
        public static final int a00023=0x7f020017;
        public static final int a00024=0x7f020018;
        public static final int a00025=0x7f020019;
        public static final int a00026=0x7f02001a;
        public static final int a00027=0x7f02001b;
        public static final int a00028=0x7f02001c;
        public static final int a00029=0x7f02001d;
        public static final int a00030=0x7f02001e;
        public static final int a00031=0x7f02001f;
        public static final int a00032=0x7f020020;
        public static final int a00033=0x7f020021;
        public static final int a00034=0x7f020022;
        public static final int a00035=0x7f020023;
        public static final int a00036=0x7f020024;
        public static final int a00037=0x7f020025;
        public static final int icon=0x7f020026;
    }
    public static final class id {
        public static final int username_edit=0x7f070001;
        public static final int username_view=0x7f070000;
        public static final int widget37=0x7f070002;
    }
    public static final class layout {
        public static final int input=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int b1=0x7f040000;
        public static final int ending=0x7f040001;
        public static final int gamepass=0x7f040002;
        public static final int k00=0x7f040003;
        public static final int k01=0x7f040004;
        public static final int k02=0x7f040005;
        public static final int k03=0x7f040006;
        public static final int k04=0x7f040007;
        public static final int k05=0x7f040008;
        public static final int k06=0x7f040009;
        public static final int k07=0x7f04000a;
        public static final int k08=0x7f04000b;
        public static final int k09=0x7f04000c;
        public static final int k10=0x7f04000d;
        public static final int k11=0x7f04000e;
        public static final int k12=0x7f04000f;
        public static final int k13=0x7f040010;
        public static final int k14=0x7f040011;
        public static final int k15=0x7f040012;
        public static final int k16=0x7f040013;
        public static final int k17=0x7f040014;
        public static final int k22=0x7f040015;
        public static final int k23=0x7f040016;
        public static final int k24=0x7f040017;
        public static final int k25=0x7f040018;
        public static final int k26=0x7f040019;
        public static final int k27=0x7f04001a;
        public static final int k28=0x7f04001b;
        public static final int k29=0x7f04001c;
        public static final int k30=0x7f04001d;
        public static final int k31=0x7f04001e;
        public static final int k32=0x7f04001f;
        public static final int k33=0x7f040020;
        public static final int k34=0x7f040021;
        public static final int k35=0x7f040022;
        public static final int k36=0x7f040023;
        public static final int k37=0x7f040024;
        public static final int k38=0x7f040025;
        public static final int k39=0x7f040026;
        public static final int k40=0x7f040027;
        public static final int k41=0x7f040028;
        public static final int k42=0x7f040029;
        public static final int k43=0x7f04002a;
        public static final int k44=0x7f04002b;
        public static final int k45=0x7f04002c;
        public static final int m2=0x7f04002d;
        public static final int m3=0x7f04002e;
        public static final int m4=0x7f04002f;
        public static final int mainmenu=0x7f040030;
        public static final int shop=0x7f040031;
    }
    public static final class string {
        public static final int EXIE=0x7f060029;
        public static final int NO=0x7f060027;
        public static final int NO_Tombstone=0x7f060023;
        public static final int Not_enough_money=0x7f060024;
        public static final int SET=0x7f060028;
        public static final int Tipa1=0x7f060000;
        public static final int Tipa10=0x7f06000f;
        public static final int Tipa11=0x7f060010;
        public static final int Tipa12=0x7f060011;
        public static final int Tipa13=0x7f060012;
        public static final int Tipa14=0x7f060013;
        public static final int Tipa15=0x7f060014;
        public static final int Tipa16=0x7f060015;
        public static final int Tipa17=0x7f060016;
        public static final int Tipa18=0x7f060017;
        public static final int Tipa19=0x7f060018;
        public static final int Tipa2=0x7f060007;
        public static final int Tipa20=0x7f060019;
        public static final int Tipa21=0x7f06001a;
        public static final int Tipa22=0x7f06001b;
        public static final int Tipa23=0x7f06001c;
        public static final int Tipa24=0x7f06001d;
        public static final int Tipa25=0x7f06001e;
        public static final int Tipa26=0x7f06001f;
        public static final int Tipa27=0x7f060020;
        public static final int Tipa28=0x7f060021;
        public static final int Tipa29=0x7f060022;
        public static final int Tipa3=0x7f060008;
        public static final int Tipa4=0x7f060009;
        public static final int Tipa5=0x7f06000a;
        public static final int Tipa6=0x7f06000b;
        public static final int Tipa7=0x7f06000c;
        public static final int Tipa8=0x7f06000d;
        public static final int Tipa9=0x7f06000e;
        public static final int YES=0x7f060026;
        public static final int app_name=0x7f060001;
        public static final int buyinfo=0x7f06002b;
        public static final int cancel=0x7f060004;
        public static final int cearte=0x7f060005;
        public static final int delete=0x7f060006;
        public static final int jinbi=0x7f06002a;
        public static final int kong=0x7f060002;
        public static final int needMoney=0x7f06002c;
        public static final int needSkiil=0x7f06002d;
        public static final int ok=0x7f060003;
        public static final int skip=0x7f060025;
    }
}
