/*
 * Creates and seeds a local SQLite database of drawing tools grouped into categories, using
 * Android's SQLiteOpenHelper. The first time a database file with no schema is opened, onCreate
 * builds the ToolInfo and ToolType tables. It then fills ToolType with ten categories and ToolInfo
 * with twenty-three tools, and each tool points at its category through a shared TypeID value.
 * Each ToolInfo row holds a picture name, an integer GeeEntity code, a JSON description of a
 * default shape with its coordinates and styling, and a display name. The public constants give
 * other code the file, table and column names, and onUpgrade runs no statements.
 */
package com.jalvodor.active.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens the database lazily. onCreate runs only when getReadableDatabase or
 * getWritableDatabase first meets a file with no stored version, and it runs inside a transaction
 * that the helper rolls back if a statement throws.
 */
public class ToolBaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this kind of number with the version stored in the file. Because
     * onUpgrade is empty, raising it only records the new number and leaves the existing tables
     * and rows unchanged.
     */
    public final static int DATABASE_VERSION = 1; 
    /**
     * The file name of the database. The constructor does not apply it, so it only matters where a
     * caller passes it as the name argument.
     */
    public static final String TOOL_DB = "tool.db";
    /**
     * Table of tools. Each row is one tool with its category, picture name, entity code, JSON
     * content and display name.
     */
    public static final String TOOLINFO_TABLE_NAME = "ToolInfo";
    /**
     * Table of categories, keyed by TypeID. The seed holds IDs 0 to 7 plus 99 and 100, and only
     * IDs 0 to 5 have tools in the seeded ToolInfo rows.
     */
    public static final String TOOLType_TABLE_NAME = "ToolType";
    /**
     * Primary key of ToolInfo. The seed gives explicit values 0 to 22, so SQLite's AUTOINCREMENT
     * hands out 23 for the next row inserted without an ID.
     */
    public static final String TOOLINFO_TOOLID = "ToolID";
    /**
     * Holds the same value as ToolType's TypeID, and both constants spell "TypeID", which is how a
     * tool is matched to its category. No foreign key is declared, so a value with no matching
     * ToolType row is still accepted.
     */
    public static final String TOOLINFO_TYPEID = "TypeID";
    /**
     * Stores a short name string for each tool, for example 'horn30' or 'Square', held in the
     * ShowPicture column.
     */
    public static final String TOOLINFO_PICTURE = "ShowPicture";
    /**
     * Integer code per tool. The seeded rows use distinct values except the angle tools, which all
     * share 1.
     */
    public static final String TOOLINFO_GEEENTITY = "GeeEntity";
    /**
     * For every seeded row except row 0, this holds JSON text describing the default shape and its
     * drawing settings. Row 0 holds plain text instead.
     */
    public static final String TOOLINFO_CONTENT = "Content";
    /**
     * The display name shown for a tool. It is seeded as the last column of each row.
     */
    public static final String TOOLINFO_TOOLNAME = "ToolName";
    /**
     * Category key in ToolType. It deliberately has the same spelling as TOOLINFO_TYPEID, so both
     * columns line up when the tables are joined.
     */
    public static final String TOOLTYPE_TYPEID = "TypeID";
    /**
     * Category display name, declared as varchar(50). SQLite does not enforce declared lengths.
     */
    public static final String TOOLTYPE_TYPENAME = "TypeName";
    /**
     * Keeps the Context handed to the constructor. The superclass receives the same object.
     */
    private Context m_Context = null;
 

    /**
     * The caller chooses the file name, cursor factory and version. The TOOL_DB and
     * DATABASE_VERSION constants take effect only if the caller passes them in.
     */
    public ToolBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Creating the helper does not open or create the file; that waits until the first
        // database request.
        super(context, name, factory, version);
        m_Context = context;
    }

    /**
     * Both tables must exist before the two INSERT statements run. The two CREATE calls can be
     * swapped, since neither table refers to the other.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a fresh file. A table already present would make CREATE TABLE fail and
        // roll back the whole onCreate transaction.
        CreateToolInfo(db);
        CreateToolType(db);
        // All ten categories go into one INSERT ... SELECT chained with UNION ALL. The column
        // names here are written out literally, not taken from the constants, so renaming a
        // constant means editing this text as well.
        String setDataToolTypeSQL = "INSERT INTO ToolType (TypeID, TypeName) select 0, '功能' union all "
                + "select 1,'线' union all select 2,'角' union all select 3,'三角形' union all "
                + "select 4,'四边形' union all select 5,'圆' union all "
                + "select 6,'测绘工具' union all select 7,'设计模式' union all select 99,'其他' union all select 100,'个人';";
        // The statement is all-or-nothing, and ToolType has no key, so running it twice would add
        // duplicate TypeIDs instead of failing.
        db.execSQL(setDataToolTypeSQL);
        // Seeds 23 tools in one INSERT ... SELECT, with columns in the order ToolID, TypeID,
        // ShowPicture, GeeEntity, Content, ToolName. JSON sits inside single-quoted SQL literals
        // with Java-escaped double quotes, so a single quote in the JSON would end the literal
        // early. Shapes come in several forms: vertex1/vertex2 for lines, vertex1/common/vertex2
        // for angles, and a vertexes array of three or four points for polygons. Ellipse and
        // circle use location, size and matrix. For example, horn90 runs from (163,99) to common
        // (163,499) to (563,499), giving a vertical leg and a horizontal leg.
        String setDataToolInfoSQL = "INSERT INTO ToolInfo (ToolID, TypeID, ShowPicture, GeeEntity, Content, ToolName) "
                + "select 0,0,'复制',0,'复制功能','复制功能' union all "
                //line
                + "select 1,1,'lineSegment',9,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":86,\"y\":360},\"descriptor\":{\"serialno\":0}},"
                    + "\"vertex2\":{\"vector\":{\"x\":626,\"y\":360},\"descriptor\":{\"serialno\":1}}},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,"
                    + "\"marklinethickness\":1,\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\","
                    + "\"marktextcolor\":-16777216,\"vertagstick\":8,\"vertagvisibility\":true,"
                    + "\"bangleprecision\":0,\"bangleradius\":16,\"banglevisibility\":false,\"verteximmovable\":true}','线段' union all "
                + "select 2,2,'horn30',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":563,\"y\":183.5},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":163,\"y\":414.5},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":563,\"y\":414.5},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','30°角' union all "
                + "select 3,2,'horn45',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":411.5,\"y\":143.5},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":153.5,\"y\":409.5},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":575.5,\"y\":405.5},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','45°角' union all "
                + "select 4,2,'horn60',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":394,\"y\":99},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":163,\"y\":499},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":563,\"y\":499},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','60°角' union all "
                + "select 5,2,'horn90',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":163,\"y\":99},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":163,\"y\":499},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":563,\"y\":499},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','直角' union all "
                + "select 6,2,'horn120',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":180,\"y\":154},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":320.8,\"y\":399},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":656,\"y\":400},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','120°角' union all "
                + "select 7,2,'horn180',1,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":163,\"y\":299},\"descriptor\":{\"serialno\":0}},\"common\":{\"vector\":{\"x\":363,\"y\":299},"
                    + "\"descriptor\":{\"serialno\":1}},\"vertex2\":{\"vector\":{\"x\":563,\"y\":299},\"descriptor\":{\"serialno\":2}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":true,\"verteximmovable\":true}','平角' union all "
                //triangle
                + "select 8,3,'AcuteTriangle',20,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":347,\"y\":48},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":45,\"y\":481},\"descriptor\":{\"serialno\":1}},{\"vector\":{\"x\":655,\"y\":485},\"descriptor\":{\"serialno\":2}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','锐角三角形' union all "
                + "select 9,3,'RightTriangle',17,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":94,\"y\":536},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":95.7492883010368,\"y\":34.464610825435},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":618.052373386535,\"y\":537.827824527801},\"descriptor\":{\"serialno\":2}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":2,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','直角三角形' union all "
                + "select 10,3,'ObtuseTriangle',20,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":31,\"y\":69},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":231,\"y\":500},\"descriptor\":{\"serialno\":1}},{\"vector\":{\"x\":714,\"y\":498},\"descriptor\":{\"serialno\":2}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','钝角三角形' union all "
                + "select 11,3,'EquilateralTriangle',5,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":356.570477234332,\"y\":24.7132733271368},"
                    + "\"descriptor\":{\"serialno\":0}},{\"vector\":{\"x\":649,\"y\":524},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":70.3902495460891,\"y\":527.608032195196},\"descriptor\":{\"serialno\":2}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','等边三角形' union all "
                + "select 12,3,'IsocelesTriangle',8,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":367.498752517822,\"y\":32.6199686644836},"
                    + "\"descriptor\":{\"serialno\":0}},{\"vector\":{\"x\":656,\"y\":555},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":77.0234648667825,\"y\":553.904894785424},\"descriptor\":{\"serialno\":2}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','等腰三角形' union all "
                //Shape
                + "select 13,4,'Square',18,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":99,\"y\":62},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":99,\"y\":542},\"descriptor\":{\"serialno\":1}},{\"vector\":{\"x\":579,\"y\":542},\"descriptor\":{\"serialno\":2}},"
                    + "{\"vector\":{\"x\":579,\"y\":62},\"descriptor\":{\"serialno\":3}}]},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','正方形' union all "
                + "select 14,4,'Rectangle',14,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":63,\"y\":99},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":663,\"y\":99},\"descriptor\":{\"serialno\":1}},{\"vector\":{\"x\":663,\"y\":499},\"descriptor\":{\"serialno\":2}},"
                    + "{\"vector\":{\"x\":63,\"y\":499},\"descriptor\":{\"serialno\":3}}]},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,18,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','长方形' union all "
                + "select 15,4,'Parallelogram',10,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":172,\"y\":110},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":720.981601717798,\"y\":113.518398282202},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":563.018398282202,\"y\":470.481601717798},\"descriptor\":{\"serialno\":2}},"
                    + "{\"vector\":{\"x\":14.0367965644036,\"y\":466.963203435596},\"descriptor\":{\"serialno\":3}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','平行四边形' union all "
                + "select 16,4,'Trapezoid',19,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":189.236257714449,\"y\":69.6017604861953},\"descriptor\":"
                    + "{\"serialno\":0}},{\"vector\":{\"x\":514.312671094944,\"y\":70.3971358627759},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":682,\"y\":493},\"descriptor\":{\"serialno\":2}},{\"vector\":{\"x\":19.702879547627,\"y\":491.379535395663},"
                    + "\"descriptor\":{\"serialno\":3}}]},\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,"
                    + "\"marklinethickness\":1,\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\","
                    + "\"marktextcolor\":-16777216,\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,"
                    + "\"bangleradius\":16,\"banglevisibility\":false,\"verteximmovable\":true}','梯形' union all "
                + "select 17,4,'RightTrapezoid',16,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":656.283249194921,\"y\":482.013598103331},"
                    + "\"descriptor\":{\"serialno\":0}},{\"vector\":{\"x\":69.8636057082491,\"y\":479.105966083543},\"descriptor\":"
                    + "{\"serialno\":1}},{\"vector\":{\"x\":340,\"y\":78},\"descriptor\":{\"serialno\":2}},{\"vector\":{\"x\":658.278636477649,"
                    + "\"y\":79.5781141796932},\"descriptor\":{\"serialno\":3}}]},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','直角梯形' union all "
                + "select 18,4,'IsoscelesTrapezoid',7,'{\"shape\":{\"vertexes\":[{\"vector\":{\"x\":682,\"y\":502},\"descriptor\":{\"serialno\":0}},"
                    + "{\"vector\":{\"x\":37.6120495252471,\"y\":501.937979683503},\"descriptor\":{\"serialno\":1}},"
                    + "{\"vector\":{\"x\":210.509812364382,\"y\":61.9546185122207},\"descriptor\":{\"serialno\":2}},"
                    + "{\"vector\":{\"x\":509.186934396785,\"y\":61.9833652472038},\"descriptor\":{\"serialno\":3}}]},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','等腰梯形' union all "
                //geometry
                + "select 19,5,'Ellipse',4,'{\"shape\":{\"location\":{\"vector\":{\"x\":-75,\"y\":-97},\"descriptor\":{\"serialno\":0}},"
                    + "\"width\":689,\"height\":397,\"matrix\":{\"m00\":1,\"m10\":0,\"m01\":0,\"m11\":1,\"m02\":88,"
                    + "\"m12\":164}},\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,"
                    + "\"marklinethickness\":1,\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\","
                    + "\"marktextcolor\":-16777216,\"vertagstick\":8,\"vertagvisibility\":true,"
                    + "\"bangleprecision\":0,\"bangleradius\":16,\"banglevisibility\":false,"
                    + "\"reflateboth\":false,\"verteximmovable\":true}','椭圆' union all "
                + "select 20,5,'Circle',3,'{\"shape\":{\"location\":{\"vector\":{\"x\":-90,\"y\":-90},\"descriptor\":{\"serialno\":0}},"
                    + "\"diameter\":530,\"matrix\":{\"m00\":1,\"m10\":0,\"m01\":0,\"m11\":1,\"m02\":188,\"m12\":124}},"
                    + "\"pencolor\":-16777216,\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,"
                    + "\"marklinecolor\":-16777216,\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,"
                    + "\"vertagstick\":8,\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"reflateboth\":true,\"verteximmovable\":true}','圆' union all "
                + "select 21,1,'StraightLine',21,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":32,\"y\":298},\"descriptor\":{\"serialno\":0}},"
                    + "\"vertex2\":{\"vector\":{\"x\":648,\"y\":298},\"descriptor\":{\"serialno\":1}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','直线' union all "
                + "select 22,1,'RadialLine',22,'{\"shape\":{\"vertex1\":{\"vector\":{\"x\":683,\"y\":455},\"descriptor\":{\"serialno\":0}},"
                    + "\"vertex2\":{\"vector\":{\"x\":94,\"y\":232},\"descriptor\":{\"serialno\":1}}},\"pencolor\":-16777216,"
                    + "\"penthickess\":2,\"brushcolor\":-331546,\"marklinethickness\":1,\"marklinecolor\":-16777216,"
                    + "\"marktextfont\":\"Arial,24,0\",\"marktextcolor\":-16777216,\"vertagstick\":8,"
                    + "\"vertagvisibility\":true,\"bangleprecision\":0,\"bangleradius\":16,"
                    + "\"banglevisibility\":false,\"verteximmovable\":true}','射线';";
        // The ToolIDs must be unique. A repeated explicit ID breaks the primary key constraint,
        // the statement inserts no rows, and the surrounding onCreate transaction rolls back. As a
        // worked check on the data, the Square row's corners span 99 to 579 on both axes, which
        // gives four sides of 480.
        db.execSQL(setDataToolInfoSQL);
    }

    /**
     * Builds ToolType with an untyped-key INTEGER TypeID and a varchar(50) TypeName. Without a
     * primary key or UNIQUE constraint, SQLite keeps every row, including repeated IDs.
     */
    private void CreateToolType(SQLiteDatabase db){
        // The SQL is put together from the name constants, so the created columns match the names
        // other code reads through those constants.
        String createToolTypeSQL = "CREATE TABLE " + TOOLType_TABLE_NAME + " ("
                + TOOLTYPE_TYPEID + " INTEGER,"
                + TOOLTYPE_TYPENAME + " varchar(50)"
                + ");";
        db.execSQL(createToolTypeSQL);
    }

    /**
     * Builds ToolInfo with ToolID as INTEGER PRIMARY KEY AUTOINCREMENT. This makes ToolID the
     * rowid and makes SQLite track the largest ID ever used in sqlite_sequence.
     */
    private void CreateToolInfo(SQLiteDatabase db){
        // Text columns are declared as varchar(500). SQLite treats these as TEXT affinity and
        // ignores the length, so the longer JSON strings in Content are stored whole.
        String createToolInfoSQL = "CREATE TABLE " + TOOLINFO_TABLE_NAME + " ("
                + TOOLINFO_TOOLID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TOOLINFO_TYPEID + " INTEGER,"
                + TOOLINFO_PICTURE + " varchar(500),"
                + TOOLINFO_GEEENTITY + " INTEGER,"
                + TOOLINFO_CONTENT + " varchar(500),"
                + TOOLINFO_TOOLNAME + " varchar(500)"
                + ");";
        db.execSQL(createToolInfoSQL);
    }

    /**
     * Runs when a caller opens the file with a version above the stored one. It executes nothing,
     * after which the helper records the new version, so tables and seed rows keep their
     * first-created form.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
