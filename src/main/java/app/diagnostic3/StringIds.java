package app.diagnostic3;

/**
 * Every field is a compile-time constant, so readers embed its value; changing one requires
 * recompiling each class that reads it.
 */
public abstract class StringIds {

    /**
     * Uppercase bases rise strictly from A to Z, from 2131952159 to 2131952214, and all sit above
     * every lowercase base.
     */
    public static final int stringIdA = 2131952159;
    /**
     * The suffix 0 series rises from A to Z, from 2131952302 to 2131952399. It lies above all
     * lowercase 0 values and below all lowercase 1 values.
     */
    public static final int stringIdA0 = 2131952302;
    /**
     * The suffix 1 series rises from A to Z, from 2131952465 to 2131952566. It lies above all
     * lowercase 1 values and below all lowercase 2 values.
     */
    public static final int stringIdA1 = 2131952465;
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
     * DiagnosticLogger.init passes stringIdG to Context.getString twice, once for DiagnosticConfig
     * and once for the banner. It must therefore name a string resource present in appContext.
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
    public static final int stringIdZ = 2131952214;
    public static final int stringIdZ0 = 2131952399;
    public static final int stringIdZ1 = 2131952566;

    /**
     * Lowercase bases rise from a to z, from 2131952092 to 2131952158. That top value is one below
     * stringIdA, 2131952159.
     */
    public static final int stringIdLowerA = 2131952092;
    /**
     * The lowercase 0 series rises from 2131952217 to 2131952301, between the uppercase bases and
     * the uppercase 0 series.
     */
    public static final int stringIdLowerA0 = 2131952217;
    /**
     * The lowercase 1 series rises from 2131952403 to 2131952463, between the uppercase 0 and
     * uppercase 1 series.
     */
    public static final int stringIdLowerA1 = 2131952403;
    /**
     * Only a through g have a suffix 2 entry. Those values rise from 2131952569 to 2131952586 and
     * are the highest in the class.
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
    public static final int stringIdLowerZ1 = 2131952463;

}
