package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemMatrix;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

import java.util.Random;

/**
* 工具类
*/
public final class GeeUtils
{
    /**
    * 随机对象
    */
    private static Random m_ColorRandom = new Random();

    /**
    * 构建一个转换
    * \param matrix 变换矩阵
    * \return 变换
    */
    public static Matrix BuildTransform(GemMatrix matrix)
    {
        // The values go in row by row, with M02 and M12 as the translation. The third row is fixed
        // at 0, 0, 1, so only affine transforms are expressed.
        float[] vals = new float[]{(float)matrix.getM00(), (float)matrix.getM01(), (float)matrix.getM02(),
        							(float)matrix.getM10(), (float)matrix.getM11(), (float)matrix.getM12(),
        							0.0f, 0.0f, 1.0f};
        Matrix transform = new Matrix();
        transform.setValues(vals);

        return transform;
    }
    /**
    * 生成一个色值
    * \return 色值
    */
    public static int BuildRandomColor()
    {
        // nextInt(256) yields 0..255, the full range of one colour channel.
        int red = m_ColorRandom.nextInt(256);
        int green = m_ColorRandom.nextInt(256);
        int blue = m_ColorRandom.nextInt(256);
        
		return Color.rgb(red, green, blue);
	}
	/**
	* 生成一个带透渗度的色值
	* \param alpha 透渗度
	* \return 色值
	*/
	public static int BuildRandomColor(int alpha)
	{
		int red = m_ColorRandom.nextInt(256);
        int green = m_ColorRandom.nextInt(256);
        int blue = m_ColorRandom.nextInt(256);
        
		// alpha is passed through as is, with no clamping here.
		return Color.argb(alpha, red, green, blue);
	}
    /**
    * 计算度的转换
    * \param width 左右半径
    * \param height 上下半径
    * \param degree 源度
    * \return 基于左右和上下半径的度
    */
    public static double degreeTranslate(double width, double height, double degree)
    {
        double radian = Math.toRadians(degree);
        // Maps an angle on a circle to the matching angle on a width-by-height ellipse. Width 2,
        // height 1 and 45 degrees give about 63.43. With equal radii the angle is only normalised,
        // so 270 becomes -90.
        double angle = Math.atan2(Math.sin(radian) * width, Math.cos(radian) * height);
        angle = Math.toDegrees(angle);

        //[-180,180]
        return angle;
    }
    /**
    * 色彩转换数字
    * \param color 色彩
    * \return 数字
    */
    public static int ColorToInteger(int color)
    {
        int number = color;
        return number;
    }
    /**
    * 数字转换色彩
    * \param number 数字
    * \return 色彩
    */
    public static int IntegerToColor(int number)
    {
        int color = number;
        return color;
    }
    /**
    * 字体转换字符串
    * \param font 字体
    * \return 字符串
    */
    public static String FontToString(Typeface font)
    {
        String text = "Arial,9,0";
        return text;
    }
    /**
    * 字符串转换字体
    * \param text 字符串
    * \return 字体
    */
    public static Typeface StringToFont(String text)
    {
        //"Arial,9,0":名称,规格,样式
        return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }
};
