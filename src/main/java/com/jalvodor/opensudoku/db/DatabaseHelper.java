/*
 * Creates the training database the first time it is opened. onCreate builds the ranking, poetry
 * and sudoku tables, fills Game_Poetry and Game_PoetrySchulte from POETRY, and fills folder and
 * sudoku from FOLDERS and SUDOKUS. Each POETRY row feeds both poetry tables, keyed by its 1-based
 * position.
 */
package com.jalvodor.opensudoku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 拓展训练的本地数据库（"Schulte_Ranklist_Database"）：各游戏的排行榜、诗词库和数独题目。
 * 诗词和数独题目没有别的来源，在 onCreate 里随表一起写入。诗词的顺序与 PoetryActivity 的填空种子一一对应：
 * 第 n 首诗（Gp_ID = n）就是第 n 关填空题出自的诗。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // 诗词：朝代（1 唐，2 宋，3 其他）、题目、作者、内容、赏析、舒尔特题面（只用半角标点，游戏会去掉）
    private static final Object[][] POETRY = {
        { 1, "静夜思", "李白", "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。",
            "诗人在月夜里望月思乡。前两句写月光如霜的错觉，后两句由举头到低头的动作写出浓浓的思乡之情，语言浅白而意味深长。",
            "床前明月光,疑是地上霜.举头望明月,低头思故乡." },
        { 1, "春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。",
            "写春日清晨醒来的所闻所想：鸟鸣声声，忆起夜里的风雨，惦念落花。以听觉写春光，流露出爱春惜春之情。",
            "春眠不觉晓,处处闻啼鸟.夜来风雨声,花落知多少." },
        { 1, "赋得古原草送别", "白居易", "离离原上草，一岁一枯荣。\n野火烧不尽，春风吹又生。\n远芳侵古道，晴翠接荒城。\n又送王孙去，萋萋满别情。",
            "借古原上的野草写送别。“野火烧不尽，春风吹又生”赞美野草顽强的生命力，末两句以青草的茂盛比喻离情的浓厚。",
            "离离原上草,一岁一枯荣.野火烧不尽,春风吹又生." },
        { 1, "黄鹤楼", "崔颢", "昔人已乘黄鹤去，此地空余黄鹤楼。\n黄鹤一去不复返，白云千载空悠悠。\n晴川历历汉阳树，芳草萋萋鹦鹉洲。\n日暮乡关何处是？烟波江上使人愁。",
            "诗人登楼怀古，由仙人乘鹤的传说写到眼前的晴川芳草，最后以日暮烟波引出思乡之愁，意境开阔，情景交融。",
            "昔人已乘黄鹤去,此地空余黄鹤楼.黄鹤一去不复返,白云千载空悠悠." },
        { 3, "长歌行", "汉乐府", "青青园中葵，朝露待日晞。\n阳春布德泽，万物生光辉。\n常恐秋节至，焜黄华叶衰。\n百川东到海，何时复西归？\n少壮不努力，老大徒伤悲。",
            "汉乐府名篇。由园中葵菜的荣枯和百川东流不返，说明时光一去不回，劝勉人们珍惜青春、及时努力。",
            "青青园中葵,朝露待日晞.阳春布德泽,万物生光辉." },
        { 1, "风", "李峤", "解落三秋叶，能开二月花。\n过江千尺浪，入竹万竿斜。",
            "一首咏风的诗，通篇不见“风”字，却借落叶、开花、起浪、竹斜写出风的力量和形态。",
            "解落三秋叶,能开二月花.过江千尺浪,入竹万竿斜." },
        { 1, "江雪", "柳宗元", "千山鸟飞绝，万径人踪灭。\n孤舟蓑笠翁，独钓寒江雪。",
            "描绘大雪覆盖下空寂的江天和独自垂钓的渔翁，借以表现诗人贬谪中孤高不屈的心境。",
            "千山鸟飞绝,万径人踪灭.孤舟蓑笠翁,独钓寒江雪." },
        { 1, "春望", "杜甫", "国破山河在，城春草木深。\n感时花溅泪，恨别鸟惊心。\n烽火连三月，家书抵万金。\n白头搔更短，浑欲不胜簪。",
            "安史之乱中诗人身陷长安所作。由国都残破写到思念家人，“烽火连三月，家书抵万金”道出战乱中人们的共同心声，忧国思家之情沉郁深切。",
            "国破山河在,城春草木深.感时花溅泪,恨别鸟惊心." },
        { 2, "菩萨蛮·书江西造口壁", "辛弃疾", "郁孤台下清江水，中间多少行人泪。\n西北望长安，可怜无数山。\n青山遮不住，毕竟东流去。\n江晚正愁余，山深闻鹧鸪。",
            "词人在造口望江怀古，由江水联想到战乱中百姓的血泪，又以“青山遮不住，毕竟东流去”表达收复失地的信念，末句寄寓报国无门的愁苦。",
            "郁孤台下清江水,中间多少行人泪.西北望长安,可怜无数山." },
        { 2, "声声慢", "李清照", "寻寻觅觅，冷冷清清，凄凄惨惨戚戚。\n乍暖还寒时候，最难将息。\n三杯两盏淡酒，怎敌他、晚来风急！\n雁过也，正伤心，却是旧时相识。\n满地黄花堆积，憔悴损，如今有谁堪摘？\n守着窗儿，独自怎生得黑！\n梧桐更兼细雨，到黄昏、点点滴滴。\n这次第，怎一个愁字了得！",
            "李清照南渡后的名作。开篇连用十四个叠字，写尽孤独凄凉；又借淡酒、过雁、黄花、梧桐细雨层层渲染，最后以“怎一个愁字了得”收束，愁情深重。",
            "寻寻觅觅,冷冷清清,凄凄惨惨戚戚.乍暖还寒时候,最难将息." },
        { 2, "望海潮", "柳永", "东南形胜，三吴都会，钱塘自古繁华。\n烟柳画桥，风帘翠幕，参差十万人家。\n云树绕堤沙，怒涛卷霜雪，天堑无涯。\n市列珠玑，户盈罗绮，竞豪奢。\n重湖叠巘清嘉，有三秋桂子，十里荷花。\n羌管弄晴，菱歌泛夜，嬉嬉钓叟莲娃。\n千骑拥高牙，乘醉听箫鼓，吟赏烟霞。\n异日图将好景，归去凤池夸。",
            "描写北宋杭州的繁华富庶与西湖的秀美风光，从城市、钱塘江潮、市井到湖山游乐层层铺写，气象宏大，是宋代都市词的代表作。",
            "东南形胜,三吴都会,钱塘自古繁华.烟柳画桥,风帘翠幕,参差十万人家." },
        { 3, "天净沙·秋思", "马致远", "枯藤老树昏鸦，小桥流水人家，古道西风瘦马。\n夕阳西下，断肠人在天涯。",
            "元曲小令名篇。前三句连用九个名词组成秋日黄昏的画面，末句点出漂泊天涯的游子，抒发羁旅思乡的愁苦。",
            "枯藤老树昏鸦,小桥流水人家,古道西风瘦马.夕阳西下,断肠人在天涯." } };

    // 数独：目录名和每个目录的题目（81 位，0 为空格）；目录 _id 1、2、3 即全脑训练的 folder_id
    private static final String[] FOLDERS = { "简单", "一般", "困难" };
    /**
     * SUDOKUS[i] holds the puzzles of folder FOLDERS[i], so the two arrays must stay the same
     * length, because onCreate indexes SUDOKUS with each folder index.
     */
    private static final String[][] SUDOKUS = {
        { "000085034005390602934702805287050460591600087003027591008000006020000149049030708",
          "514970380060510090970803050097200105206050040001090628140728063030149800000630010",
          "710002058426580000000300264957400000000095341130806509500200890340900715009157403" },
        { "000010030400080502089000046593020604000004900800500000008200060071908300230671408",
          "946001700003006051001073046100705698090200070070000104007140002000080010000302800",
          "124908305030004008960000000001000000249007031600050420500400080496073000873500000" },
        { "200400000300006070047030209009000603000000000630009145002100006903040050010000407",
          "008400006003060001000510340000240100900050020006090030000030000004009578010080403",
          "100030007000902000350000029004001000030400710012593004400000068290000000000140090" } };

    /**
     * name and version go straight to SQLiteOpenHelper; tables and seed rows appear only when no
     * database of that name exists yet, since onCreate runs just then.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, so an exception at any step undoes
     * every table and row made before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 计时、分数列声明为 INTEGER，排行榜按数值排序
        db.execSQL("CREATE TABLE GameRanking_DigitalSchulte (Grds_Date TEXT, Grds_when INTEGER, Grds_Tyoe INTEGER)");
        // Queries elsewhere must spell the column names exactly as written here, including
        // Grds_Tyoe and Gpfs_Library.
        db.execSQL("CREATE TABLE GameRanking_PoetrySchulte (Grps_Name TEXT, Grps_Score INTEGER, Grps_PoetryNum INTEGER, Grps_Date TEXT)");
        db.execSQL("CREATE TABLE Game_Poetry (Gp_ID INTEGER PRIMARY KEY, Gp_Name TEXT, Gp_Content TEXT, Gp_MakeMan TEXT, Gp_Dynasty INTEGER, Gp_BreakDown TEXT)");
        db.execSQL("CREATE TABLE Game_PoetrySchulte (Gp_ID INTEGER, Gps_Topic TEXT, Gps_Difficulty INTEGER, Gps_Score INTEGER, Gps_Dynasty INTEGER)");
        // The fill-in, fill-in ranking, state, MaxBrain and both Schulte ranking tables start
        // empty; onCreate inserts nothing into them.
        db.execSQL("CREATE TABLE Game_PoetryFillBlanks (Gp_ID INTEGER, Gpfb_Topic TEXT, Gpfb_Answer TEXT, Gpfs_Library TEXT, Gpfb_Difficulty INTEGER, Gpfb_Checkpoint INTEGER, Gpfb_State INTEGER)");
        db.execSQL("CREATE TABLE GameRanking_PoetryFillBlanks (Grpf_PoetryNum INTEGER, Grpf_Date TEXT, Grpf_Score INTEGER, Grpf_Name TEXT)");
        db.execSQL("CREATE TABLE Game_PoetryState (Gss_TitNum INTEGER, Gss_State INTEGER)");
        db.execSQL("CREATE TABLE GameRanking_MaxBrainEN (Grme_Score INTEGER, Grme_Date TEXT)");
        db.execSQL("CREATE TABLE folder (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE sudoku (_id INTEGER PRIMARY KEY, folder_id INTEGER, data TEXT)");

        for (int i = 0; i < POETRY.length; i++) {
            ContentValues poetry = new ContentValues();
            // Gp_ID is the 1-based position in POETRY, so inserting a poem in the middle shifts
            // the id of every later poem and its fill-in pairing.
            poetry.put("Gp_ID", i + 1);
            // The casts assume the column order dynasty, title, author, content, appreciation,
            // Schulte text; a value of another type throws ClassCastException and rolls back the
            // whole creation.
            poetry.put("Gp_Dynasty", (Integer) POETRY[i][0]);
            poetry.put("Gp_Name", (String) POETRY[i][1]);
            poetry.put("Gp_MakeMan", (String) POETRY[i][2]);
            poetry.put("Gp_Content", (String) POETRY[i][3]);
            poetry.put("Gp_BreakDown", (String) POETRY[i][4]);
            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so such a row is skipped without notice.
            db.insert("Game_Poetry", null, poetry);

            ContentValues schulte = new ContentValues();
            schulte.put("Gp_ID", i + 1);
            schulte.put("Gps_Topic", (String) POETRY[i][5]);
            // Every Schulte topic gets difficulty 1 and score 10; Gp_ID links it back to its poem,
            // and no foreign key enforces that link.
            schulte.put("Gps_Difficulty", 1);
            schulte.put("Gps_Score", 10);
            schulte.put("Gps_Dynasty", (Integer) POETRY[i][0]);
            db.insert("Game_PoetrySchulte", null, schulte);
        }
        for (int i = 0; i < FOLDERS.length; i++) {
            ContentValues folder = new ContentValues();
            folder.put("_id", i + 1);
            folder.put("name", FOLDERS[i]);
            db.insert("folder", null, folder);
            for (String data : SUDOKUS[i]) {
                ContentValues sudoku = new ContentValues();
                // No _id is given, so SQLite numbers puzzles from 1 in insertion order: folder 1's
                // three get 1 to 3, and the first puzzle of folder 2 gets 4.
                sudoku.put("folder_id", i + 1);
                sudoku.put("data", data);
                db.insert("sudoku", null, sudoku);
            }
        }
    }

    /**
     * Left empty, so raising the version changes nothing on devices that already have the
     * database; new poems or puzzles reach only fresh installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
