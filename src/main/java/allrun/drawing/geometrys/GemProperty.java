/*
 * Integer bit flags for shape properties. Each value is a distinct power of two, so flags combine
 * with bitwise OR; for example, Segincise | NotScale gives 10.
 */
package allrun.drawing.geometrys;

public class GemProperty 
{
	/**
	 * 
	 * 无任何属性
	 * 
	 */
	public static final int None = 0;
	
	public static final int Martix = 1;
	
	/**
	 * 
	 * 可分割
	 * 
	 */
	public static final int Segincise = 2;

	/**
	 * 
	 * 可角分割
	 * 
	 */
	public static final int Angincise = 4;
		
	/**
	 * 不能被缩放
	 */
	public static final int NotScale = 8;
	
	/**
	 * 测量属性
	 */
	public static final int Measurement = 256;	
}
