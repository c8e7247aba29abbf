/*
 * Holds one shared set of static settings as package-visible fields with no methods: a font,
 * sizes, offsets, coordinates, counts, flags, two name strings and a rate. A static initializer
 * fills every field once, when the class is first initialized, so any read through SetValues sees
 * these starting values. Nothing here changes them afterwards, but none is final, so other code in
 * the package may reassign them.
 */
package iec.zodiac;

import javax.microedition.lcdui.Font;

public class SetValues {
    /**
     * Every field below starts at the Java default until the static block runs, and the block runs
     * once on first use of the class.
     */
    static Font f;
    static boolean scoreVersion;
    static int stringRate;
    static int textY;
    static int textW;
    static int textH;
    static int LogoCol;
    static int LogoRow;
    static String Rms_name;
    static String Rms_MusicName;
    static int loadHeadW;
    static int loadbodyW;
    static int menuStrY;
    static int elementW;
    static int elementH;
    static int kuang_offestx;
    static int kuang_offesty;
    static int kuang_jiao_wh;
    static int musicSetW;
    static int barrierY;
    static int barrierStringRate;
    static int barrierOffestParamStone;
    static byte barrierLevel_horizontal_no;
    static byte barrierLevel_vertical_no;
    static int startX;
    static int startY;
    static int stopMenuH;
    static int winLevelX;
    static int winElementX;
    static int winElementY;
    static int winTimeX;
    static int winTimeY;
    static int winTotalX;
    static int winTotalY;
    static int winHeightX;
    static int winHeightY;
    static int winStoneX;
    static int winStoneY;
    static int winRigthX;
    static int winRigthY;
    static int winLeftX;
    static int horizontal_n;
    static int vertical_n;
    static int diameter;
    static int arrow2W;
    static int arrow2H;
    static int arrowOffest;
    static int menuRate;
    static int alchemistOffestspeed;
    static int speedA;
    static int Vparameter;
    static boolean lowerVersion;
    static boolean midMusic;

    static int FrameRate;

    static {
        // Face, style and size are passed as bare ints rather than named Font constants.
        f = Font.getFont(0, 0, 1);
        scoreVersion = true;
        stringRate = 8;
        textY = 40;
        textW = 160;
        textH = 200;
        LogoCol = 19;
        LogoRow = 15;
        // Both names are plain literals; code that looks them up depends on this exact spelling.
        Rms_name = "jewels_zodiac";
        Rms_MusicName = "zodiac_music";
        loadHeadW = 19;
        loadbodyW = 22;
        menuStrY = 650;
        elementW = 57;
        elementH = 57;
        kuang_offestx = 8;
        kuang_offesty = 6;
        kuang_jiao_wh = 80;
        musicSetW = 64;
        barrierY = 150;
        barrierStringRate = 24;
        barrierOffestParamStone = 10;
        // Declared byte, so these small literals are narrowed at compile time without a cast.
        barrierLevel_horizontal_no = 3;
        barrierLevel_vertical_no = 4;
        startX = 42;
        startY = 111;
        stopMenuH = 45;
        winLevelX = 34;
        winElementX = 96;
        winElementY = 79;
        winTimeX = 81;
        winTimeY = 107;
        winTotalX = 84;
        winTotalY = 135;
        winHeightX = 150;
        winHeightY = 163;
        winStoneX = 103;
        winStoneY = 254;
        winRigthX = 187;
        winRigthY = 216;
        winLeftX = 25;
        // These two counts sit beside elementW and elementH, which are 57 each; as arithmetic, 7 ×
        // 57 = 399 and 9 × 57 = 513.
        horizontal_n = 7;
        vertical_n = 9;
        diameter = 330;
        arrow2W = 16;
        arrow2H = 17;
        arrowOffest = 5;
        menuRate = 16;
        alchemistOffestspeed = 10;
        speedA = 100;
        Vparameter = 400;
        lowerVersion = false;
        midMusic = true;
        // Declared apart from the other fields but set last in the same block.
        FrameRate = 10;
    }

}
