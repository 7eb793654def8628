package com.jalvodor.common;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 字符串处理工具类
 */
public final class StringUtility {
	/**
	 * 获取惟一标识
	 * 
	 * @return 去除"-"连字符后的惟一标识
	 */
	public static String getUniqueId() {
		// A random UUID without its hyphens is 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 重复字符产生指定数量的字符串
	 * 
	 * @param source
	 *            源字符
	 * @param quantity
	 *            源字符重复的数量，不能小于0
	 * @return 生成的结果字符串
	 */
	@SuppressWarnings("all")
	public static String duplicate(char source, int quantity) {
		// Negative counts are rejected, and zero skips building and returns "".
		if (quantity < 0) {
			throw new IllegalArgumentException();
		} else if (quantity != 0) {
			StringBuilder result = new StringBuilder(quantity);

			for (int index = 0; index < quantity; ++index) {
				result.append(source);
			}

			return result.toString();
		} else {
			return "";
		}
	}

	/**
	 * 判断指定字符是否包含在字符数组中
	 * 
	 * @param source
	 *            被判断的字符
	 * @param search
	 *            搜索字符数组，若为null则为false
	 * @return 包含则为true，否则为false
	 */
	public static boolean contains(char[] search, char source) {
		// Stays false, and a match returns early instead.
		boolean result = false;

		if (search != null && search.length != 0) {
			for (int index = 0; index < search.length; ++index) {
				if (search[index] == source) {
					return true;
				}
			}
		}

		return result;
	}

	/**
	 * 判断字符串是否包含在多个搜索字符中
	 * 
	 * @param source
	 *            源字符串，若为null或空串则为false
	 * @param search
	 *            多个搜索的字符，若为null则为false
	 * @return 若包含则为true，否则为false
	 */
	public static boolean contains(String source, char... search) {
		boolean result = false;

		if (source != null && !source.isEmpty() && search != null && search.length != 0) {
			for (int index = 0; index < search.length; ++index) {
				if (source.indexOf(search[index]) != -1) {
					return true;
				}
			}
		}

		return result;
	}

	/**
	 * 修剪字符串，主要是去除头部和尾部的空格
	 * 
	 * @param source
	 *            修剪的字符串，若为null则返回null
	 * @return 修剪后的字符串，若为null则为null
	 */
	public static String trim(String source) {
		return source == null ? null : source.trim();
	}

	/**
	 * 删除掉指定的字符
	 * 
	 * @param source
	 *            源字符串，若为null或空串，则直接返回,不再处理
	 * @param search
	 *            待删除的字符
	 * @return 删除后的结果字符串
	 */
	public static String remove(String source, char search) {
		// String.replace removes every occurrence, not just the first.
		return source == null || source.isEmpty() ? source : source.replace(String.valueOf(search), "");
	}

	/**
	 * 删除字符串中包含在被搜索字符数组中的字符
	 * 
	 * @param source
	 *            需删除的字符串，若为null或空串，则直接返回,不再处理
	 * @param search
	 *            搜索的字符数组，若为null或0长度，则直接返回原字符串
	 * @return 最终处理后的结果字符串
	 */
	public static String remove(String source, char... search) {
		if (source == null || source.isEmpty() || search == null || search.length == 0) {
			return source;
		}

		StringBuilder result = new StringBuilder();
		char character;

		for (int index = 0; index < source.length(); ++index) {
			character = source.charAt(index);

			// Keeps original order and drops every occurrence of any listed char.
			if (!contains(search, character)) {
				result.append(character);
			}
		}

		return source = result.toString();
	}

	/**
	 * 删除字符串子串头部的指定的字符，无论有多少
	 * 
	 * @param source
	 *            字符串，若为null或空串，则直接返回,不再处理
	 * @param symbol
	 *            删除的字符
	 * @return 指定字符被剔除后的字符串
	 */
	public static String removeStart(String source, char symbol) {
		if (source == null || source.isEmpty()) {
			return source;
		}

		int position = 0;

		// Stops at the first char that differs. If every char matches, the result is "".
		for (int index = 0; index < source.length() && source.charAt(index) == symbol; ++index) {
			++position;
		}

		return source = source.substring(position);
	}

	/**
	 * 删除字符串子串头部数组中包含的任意字符，无论有多少
	 * 
	 * @param source
	 *            需删除的字符串，若为null或空串，则直接返回,不再处理
	 * @param symbols
	 *            删除的字符，若为null或0，则直接返回原始串
	 * @return 剔除后的结果字符串
	 */
	public static String removeStart(String source, char... symbols) {
		if (source == null || source.isEmpty() || symbols == null || symbols.length == 0) {
			return source;
		}

		int position = 0;

		// Any mix of the given symbols is removed from the head, so "-+-x" with ['-','+'] gives
		// "x".
		for (int index = 0; index < source.length() && contains(symbols, source.charAt(index)); ++index) {
			++position;
		}

		return source = source.substring(position);
	}

	/**
	 * 删除字符串子串尾部的指的字符，无论有多少
	 * 
	 * @param source
	 *            字符串，若为null或空串，则直接返回,不再处理
	 * @param symbol
	 *            删除的字符
	 * @return 指定字符被剔除后的字符串
	 */
	public static String removeEnd(String source, char symbol) {
		if (source == null || source.isEmpty()) {
			return source;
		}

		int position = source.length();

		// Walks back from the end. If every char matches, position reaches 0 and the result is "".
		for (int index = source.length() - 1; index >= 0 && source.charAt(index) == symbol; --index) {
			--position;
		}

		return source = source.substring(0, position);
	}

	/**
	 * 删除字符串子串尾部数组中包含的任意字符，无论有多少
	 * 
	 * @param source
	 *            需删除的字符串，若为null或空串，则直接返回,不再处理
	 * @param symbols
	 *            删除的字符，若为null或0，则直接返回原始串
	 * @return 最终的结果字符串
	 */
	public static String removeEnd(String source, char... symbols) {
		if (source == null || source.isEmpty() || symbols == null || symbols.length == 0) {
			return source;
		}

		int position = source.length();

		// Any mix of the given symbols is removed from the tail, with the same rule as
		// removeStart.
		for (int index = source.length() - 1; index >= 0 && contains(symbols, source.charAt(index)); --index) {
			--position;
		}

		return source = source.substring(0, position);
	}

	/**
	 * 左边补字符串至固定的宽度
	 * 
	 * @param source
	 *            需要处理的字符串，若为null，则直接返回,不再处理
	 * @param width
	 *            需补充的宽度，若小于原始字符串长度，则保留原始字符串
	 * @param padding
	 *            需要补充的字符
	 * @return 补充后的字符，若source为null则为null
	 */
	public static String padLeft(String source, int width, char padding) {
		// A width at or below the current length leaves the source as is. Otherwise exactly width
		// minus length padding chars are added.
		if (source == null || width <= source.length()) {
			return source;
		}

		return duplicate(padding, width - source.length()) + source;
	}

	/**
	 * 右边补字符串至固定的宽度
	 * 
	 * @param source
	 *            原始字符串，若为null，则直接返回,不再处理
	 * @param width
	 *            需要补充的宽度，若小于原始字符串长度，则保留原始字符串
	 * @param padding
	 *            需要补充的字符
	 * @return 补充后的字符串，若source为null则为null
	 */
	public static String padRight(String source, int width, char padding) {
		if (source == null || width <= source.length()) {
			return source;
		}

		return source + duplicate(padding, width - source.length());
	}

	/**
	 * 两边补字符串至固定的宽度，优先补右边
	 * 
	 * @param source
	 *            原始字符串，若为null，则直接返回,不再处理
	 * @param width
	 *            需要补充的宽度，若小于原始字符串长度，保留原始字符串不进行填充
	 * @param padding
	 *            需要补充的字符
	 * @return 补充后的字符串
	 */
	@SuppressWarnings("all")
	public static String padBoth(String source, int width, char padding) {
		if (source == null || width <= source.length()) {
			return source;
		}

		int totalNum = width - source.length();
		// The left side gets the smaller half and the right side any odd extra: "ab" padded to
		// width 7 gives 2 chars on the left and 3 on the right.
		int leftNum = totalNum / 2;
		int rightNum = totalNum - leftNum;

		String leftStr = leftNum > 0 ? duplicate(padding, leftNum) : "";
		String rightStr = rightNum > 0 ? duplicate(padding, rightNum) : "";

		return leftStr + source + rightStr;
	}

	/**
	 * 是否完全包含在字符数组中，数组包含了指定的字符源中的所有字符
	 * 
	 * @param source
	 *            字符源
	 * @param search
	 *            字符数组
	 * @return 包含的话，为true。若字符源为null或空串，以及字符数组为null或0则为false
	 */
	public static boolean isComprise(String source, char... search) {
		boolean result = false;

		if (source == null || source.isEmpty() || search == null || search.length == 0) {
			return result;
		}

		// Every char of source must appear in search. Extra chars in search don't matter, so "aab"
		// with ['a','b','c'] is true.
		for (int index = 0; index < source.length(); ++index) {
			if (!contains(search, source.charAt(index))) {
				return result;
			}
		}

		return true;
	}

	/**
	 * 是否完全包含在字符串中，数组包含了指定的字符源中的所有字符
	 * 
	 * @param source
	 *            字符源
	 * @param search
	 *            字符串
	 * @return 包含的话，为true
	 */
	public static boolean isComprise(String source, String search) {
		if (source == null || source.isEmpty() || search == null || search.isEmpty()) {
			return false;
		}

		// An empty search string returns false before this point, so the array overload never sees
		// an empty array from here.
		return isComprise(source, search.toCharArray());
	}

	/**
	 * 判断字符串是否全为数字
	 * 
	 * @param source
	 *            源字符串，若为null或空串，则为false，不为数字则为false
	 * @return 是数字为true，否则为false
	 */
	public static boolean isNumeric(String source) {
		boolean result = false;

		if (source == null || source.isEmpty()) {
			return result;
		}

		int length = source.length();

		for (int index = 0; index < length; ++index) {
			// Character.isDigit accepts any Unicode decimal digit, not just ASCII 0-9. Signs and
			// decimal points make the result false.
			if (!Character.isDigit(source.charAt(index))) {
				return result;
			}
		}

		return true;
	}

	/**
	 * 根据字符串分开成字符串数组
	 * 
	 * @param source
	 *            源字符串，若为null则返回null，若为空串，则根据是否忽略空串，返回长度由结果决定，最大为1,返回的数组不是null的话，
	 *            数组的元素不会为null，若是空串则为空串
	 * @param gap
	 *            字符串，不能为null或空串，分割的字符，用来分割源字符串
	 * @param escape
	 *            是否忽略结果尾部的空串
	 * @return 字符串数组，源字符串为null时为null
	 */
	@SuppressWarnings("all")
	public static String[] split(String source, String gap, boolean escape) {
		if (gap == null) {
			throw new NullPointerException();
		} else if (gap.isEmpty()) {
			throw new IllegalArgumentException();
		} else if (source == null) {
			return null;
		} else if (source.isEmpty()) {
			// Handled here because String.split on "" yields [""] even with limit 0, so that path
			// could never return the empty array expected when escape is true.
			return escape ? new String[0] : new String[] { source };
		}

		// The gap is escaped so it splits as literal text, not as a regex. Limit 0 drops trailing
		// empty strings and -1 keeps them: "a,b,," split on "," gives ["a","b","",""] when escape
		// is false and ["a","b"] when it is true.
		return source.split(sculptEntireRegex(gap), escape ? 0 : -1);
	}

	/**
	 * 根据字符串分开成字符串数组，不忽略空串
	 * 
	 * @param source
	 *            源字符串，若为null则返回null
	 * @param gap
	 *            字符串，不能为null或空串，分割的字符，用来分割源字符串
	 * @return 最终的字符串数组
	 */
	public static String[] split(String source, String gap) {
		return split(source, gap, false);
	}

	/**
	 * 返回字符串的反转结果
	 * 
	 * @param source
	 *            源字符串，若为null或空串，则直接返回
	 * @return 结果字符串
	 */
	public static String reverse(String source) {
		if (source == null || source.isEmpty()) {
			return source;
		}

		StringBuilder buffer = new StringBuilder(source);
		buffer.reverse();

		return source = buffer.toString();
	}

	/**
	 * 将数组连接成一个字符串
	 * <p>
	 * Regardless null string value
	 * 
	 * @param elements
	 *            元素数组，若为null，则抛出空指针异常，若为空数组则返回空串，若为0长度的组则返回空串
	 * @param separator
	 *            分隔符，为null则转换为空串拼接在各字符串中间
	 * @param start
	 *            数组中各字符串开始的索引
	 * @param length
	 *            数组中字符串的数量
	 * @return 连接后的字符串，size等于0的话也为空串，若过长则抛出异常
	 */
	public static String join(String[] elements, String separator, int start, int length) {
		if (elements == null) {
			throw new NullPointerException();
		} else if (start < 0 || length < 0 || start + length > elements.length) {
			throw new IndexOutOfBoundsException();
		} else if (elements.length == 0 || length == 0) {
			return "";
		} else if (separator == null) {
			separator = "";
		}

		StringBuilder result = new StringBuilder();
		int end = start + length;

		// The separator goes only between elements, never before the first or after the last.
		for (int index = start; index < end; ++index) {
			if (index > start) {
				result.append(separator);
			}

			// StringBuilder writes a null element as the text "null".
			result.append(elements[index]);
		}

		return result.toString();
	}

	/**
	 * 将数组连接成一个字符串
	 * <p>
	 * Regardless null string value In Values
	 * 
	 * @param values
	 *            元素数组，若为null，则抛出空指针异常，若为空数组则返回空串，若为0长度的组则返回空串
	 * @param separator
	 *            分隔符，为null则转换为空串拼接在各字符串中间
	 * @return 连接后的字符串，size等于0的话也为空串
	 */
	public static String join(String[] values, String separator) {
		if (values == null) {
			throw new NullPointerException();
		}

		return join(values, separator, 0, values.length);
	}

	/**
	 * 将List连接成一个字符串
	 * <p>
	 * Regardless null string value
	 * 
	 * @param values
	 *            元素List，若为null，则抛出空指针异常，若为空List则返回空串，若为0长度的组则返回空串
	 * @param separator
	 *            分隔符，为null则转换为空串拼接在各字符串中间
	 * @param start
	 *            List中各字符串开始的索引
	 * @param count
	 *            List中字符串的数量
	 * @return 连接后的字符串，size等于0的话也为空串，若过长则抛出异常
	 */
	public static String join(List<String> values, String separator, int start, int count) {
		if (values == null) {
			throw new NullPointerException();
		} else if (start < 0 || count < 0 || start + count > values.size()) {
			throw new IndexOutOfBoundsException();
		} else if (values.size() == 0 || count == 0) {
			return "";
		} else if (separator == null) {
			separator = "";
		}

		StringBuilder result = new StringBuilder();
		int end = start + count;

		for (int index = start; index < end; ++index) {
			if (index > start) {
				result.append(separator);
			}

			// A null element is written as "null", as in the array overload.
			result.append(values.get(index));
		}

		return result.toString();
	}

	/**
	 * 将List连接成一个字符串
	 * <p>
	 * Regardless null string value In Values
	 * 
	 * @param values
	 *            元素List，若为null，则抛出空指针异常，若为空List则返回空串，若为0长度的组则返回空串
	 * @param separator
	 *            分隔符，为null则转换为空串拼接在各字符串中间
	 * @return 连接后的字符串，size等于0的话也为空串
	 */
	public static String join(List<String> values, String separator) {
		if (values == null) {
			throw new NullPointerException();
		}

		return join(values, separator, 0, values.size());
	}

	/**
	 * 查找指定字符的索引，从0开始
	 * 
	 * @param source
	 *            字符数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的字符
	 * @param ignCase
	 *            是否忽略大小写
	 * @return 查找到的字符所在的索引，没找到返回-1
	 */
	public static int find(char[] source, char search, boolean ignCase) {
		int result = -1;

		if (source != null && source.length != 0) {
			if (ignCase) {
				// Both sides are lowercased, so case is ignored one char at a time and only as far
				// as Character.toLowerCase maps it.
				search = Character.toLowerCase(search);

				for (int index = 0; index < source.length; ++index) {
					char single = source[index];

					if (Character.toLowerCase(single) == search) {
						return index;
					}
				}
			} else {
				for (int index = 0; index < source.length; ++index) {
					char single = source[index];

					if (single == search) {
						return index;
					}
				}
			}
		}

		return result;
	}

	/**
	 * 查找指定字符的索引，从0开始，并且不忽略大小写
	 * 
	 * @param source
	 *            字符数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的字符
	 * @return 查找到的字符所在的索引，没找到返回-1
	 * @see #find(char[], char, boolean)
	 */
	public static int find(char[] source, char search) {
		return find(source, search, false);
	}

	/**
	 * 查找指定字符串的索引，从0开始
	 * 
	 * @param source
	 *            字符串数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的子串
	 * @param ignCase
	 *            是否忽略大小写
	 * @return 查找到的子串所在的索引，没找到返回-1
	 * @see #find(char[], char, boolean)
	 */
	public static int find(String[] source, String search, boolean ignCase) {
		if (source == null || source.length == 0) {
			return -1;
		}

		for (int index = 0; index < source.length; ++index) {
			String single = source[index];

			// How nulls in the array or a null search compare is up to Utility.equate.
			if (Utility.equate(single, search, ignCase)) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * 查找指定字符串的索引，从0开始，并且不忽略大小写
	 * 
	 * @param source
	 *            字符数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的字符串
	 * @return 查找到的字符串所在的索引，没找到返回-1
	 * @see #find(char[], char)
	 */
	public static int find(String[] source, String search) {
		return find(source, search, false);
	}

	/**
	 * 查找指定字符串的索引，从0开始
	 * 
	 * @param values
	 *            字符串数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的子串
	 * @param ignCase
	 *            是否忽略大小写
	 * @return 查找到的子串所在的索引，没找到返回-1
	 * @see #find(char[], char, boolean)
	 */
	public static int find(List<String> values, String search, boolean ignCase) {
		if (values == null || values.size() == 0) {
			return -1;
		}

		for (int index = 0; index < values.size(); ++index) {
			String single = values.get(index);

			if (Utility.equate(single, search, ignCase)) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * 查找指定字符串的索引，从0开始，并且不忽略大小写
	 * 
	 * @param values
	 *            字符数组，若为null或0长度，返回-1
	 * @param search
	 *            查找的字符串
	 * @return 查找到的字符串所在的索引，没找到返回-1
	 * @see #find(char[], char)
	 */
	public static int find(List<String> values, String search) {
		return find(values, search, false);
	}

	/**
	 * 选择出合适的字符串数组
	 * 
	 * @param values
	 *            字符串数组，若为null，则直接返回
	 * @param trim
	 *            是否需要trim
	 * @param omitNull
	 *            是否忽略null值
	 * @param omitEmpty
	 *            是否忽略空值(经过trim修剪之后)
	 * @param omitRepeat
	 *            是否忽略重复值
	 * @return 最终满足条件的字符串数组，若参数字符串数组为null，返回null
	 */
	@SuppressWarnings("all")
	public static String[] choose(String[] values, boolean trim, boolean omitNull, boolean omitEmpty, boolean omitRepeat) {
		if (values == null) {
			return null;
		}

		String current;
		// LinkedHashSet removes duplicates and keeps first-seen order, so the output order always
		// follows the input. Without omitRepeat, a LinkedList keeps every value.
		AbstractCollection<String> selects = omitRepeat ? new LinkedHashSet<String>() : new LinkedList<String>();

		for (int index = 0; index < values.length; ++index) {
			current = values[index];

			// With omitNull off, nulls stay in the result, and with omitRepeat on, only one null
			// survives.
			if (current == null) {
				if (omitNull) {
					continue;
				}
			} else {
				// Trimming happens before the empty and duplicate checks, so with trim on, " a"
				// and "a" count as the same value and "  " counts as empty.
				if (trim) {
					current = current.trim();
				}

				if (omitEmpty && current.isEmpty()) {
					continue;
				}
			}

			if (omitRepeat && selects.contains(current)) {
				continue;
			}

			selects.add(current);
		}

		String[] result = new String[selects.size()];

		selects.toArray(result);

		return result;
	}

	/**
	 * 选择出合适的字符串数组
	 * 
	 * @param values
	 *            字符串对象数组
	 * @param trim
	 *            是否需要trim
	 * @param omitNull
	 *            是否忽略null值
	 * @param omitEmpty
	 *            是否忽略空值(经过trim修剪之后)
	 * @param omitRepeat
	 *            是否忽略重复值
	 * @return 最终满足条件的字符串对象数组，若参数字符串对象数组为null，返回null
	 */
	@SuppressWarnings("all")
	public static String[] choose(List<String> values, boolean trim, boolean omitNull, boolean omitEmpty, boolean omitRepeat) {
		if (values == null) {
			return null;
		}

		String value;
		AbstractCollection<String> selects = omitRepeat ? new LinkedHashSet<String>() : new LinkedList<String>();

		for (int index = 0; index < values.size(); ++index) {
			value = values.get(index);

			if (value == null) {
				if (omitNull) {
					continue;
				}
			} else {
				if (trim) {
					value = value.trim();
				}

				if (omitEmpty && value.isEmpty()) {
					continue;
				}
			}

			if (omitRepeat && selects.contains(value)) {
				continue;
			}

			selects.add(value);
		}

		String[] result;

		result = new String[selects.size()];
		selects.toArray(result);

		return result;
	}

	/**
	 * 转义源字符串中的任意特殊符号
	 * 
	 * @param source
	 *            源字符串，若null，直接返回
	 * @param escapeSymbol
	 *            转义字符
	 * @param specials
	 *            特殊要转义的字符
	 * @return 生成的结果字符串
	 */
	@SuppressWarnings("all")
	public static String escapeString(String source, char escapeSymbol, char... specials) {
		if (source == null || source.isEmpty()) {
			return source;
		}

		int length = source.length();
		StringBuilder result = new StringBuilder(length);
		char current;

		for (int index = 0; index < length; ++index) {
			current = source.charAt(index);

			// The escape symbol itself is also prefixed so escaped text can be told apart from a
			// literal symbol: with '\' and specials ',', a,b\ becomes a\,b\\. A null specials
			// array escapes only the escape symbol.
			if (current == escapeSymbol || find(specials, current, false) != -1) {
				result.append(escapeSymbol);
			}

			result.append(current);
		}

		return result.toString();
	}

	/**
	 * 对于单引号会转义，即会增加一个单引号
	 * 
	 * @param source
	 *            源字符串，若null，直接返回
	 * @param isSeal
	 *            是否需要增加字符串两边单引号来封口，即会在源字符串两边都加上单引号
	 * @return 生成的结果字符串
	 */
	public static String doubleSingleQuote(String source, boolean isSeal) {
		if (source == null) {
			return source;
		} else if (source.isEmpty()) {
			return isSeal ? "''" : source;
		}

		int length = source.length();
		// The extra 2 leaves room for the sealing quotes and avoids a resize when no quotes need
		// doubling.
		StringBuilder result = new StringBuilder(length + 2);
		char current;

		if (isSeal) {
			result.append('\'');
		}

		for (int index = 0; index < length; ++index) {
			current = source.charAt(index);

			// Each single quote is written twice, the SQL string-literal form: it's becomes
			// 'it''s' when sealed.
			if (current == '\'') {
				result.append(current);
			}

			result.append(current);
		}

		if (isSeal) {
			result.append('\'');
		}

		return source = result.toString();
	}

	/**
	 * 对于单引号会转义，即会增加一个单引号，不在源字符串两边加单引号
	 * 
	 * @param source
	 *            源字符串，若null，直接返回
	 * @return 生成的结果字符串
	 */
	public static String doubleSingleQuote(String source) {
		return doubleSingleQuote(source, false);
	}

	/**
	 * 根据一个或多个字符进行构造成正则表达式
	 * 
	 * @param first
	 *            第一个字符
	 * @param others
	 *            其它字符
	 * @return 构造好的正则表达式
	 */
	@SuppressWarnings("all")
	public static String sculptPartialRegex(char first, char... others) {
		// The same metacharacters escaped by sculptEntireRegex. Each char is escaped if needed and
		// joined with '|', so ('.', ',', 'x') gives \.|\,|x.
		String specials = "\\^$()?:=!|,.[]-{}*+";
		char element;
		StringBuilder result = new StringBuilder();

		if (specials.indexOf(first) != -1) {
			result.append('\\');
		}

		result.append(first);

		if (others != null) {
			for (int index = 0; index < others.length; ++index) {
				element = others[index];

				result.append('|');

				if (specials.indexOf(element) != -1) {
					result.append('\\');
				}

				result.append(element);
			}
		}

		return result.toString();
	}

	/**
	 * 根据字符串对象构造成完整的正则表达式字符串
	 * 
	 * @param content
	 *            要搜索的内容，若为null或空串，则直接返回源字符串不再处理
	 * @return 构造好的正则表达式
	 */
	@SuppressWarnings("all")
	public static String sculptEntireRegex(String content) {
		if (content == null || content.isEmpty()) {
			return content;
		}

		// Matches any one regex metacharacter. The replacement is a backslash followed by the
		// matched text ($0), so "a.b" becomes a\.b.
		String specialCharsReg = "\\\\|\\^|\\$|\\(|\\)|\\?|\\:|\\=|\\!|\\||\\,|\\.|\\[|\\]|\\-|\\{|\\}|\\*|\\+";
		String replaceReg = "\\\\$0";

		return content.replaceAll(specialCharsReg, replaceReg);
	}

	/**
	 * 通配符匹配
	 * 
	 * @param source
	 *            源字符串，若为null，则返回false
	 * @param pattern
	 *            匹配表达式，支持以*和?表示的通配符，若为null则返回不匹配false，若为空串则返回true
	 * @return 是否匹配
	 */
	@SuppressWarnings("all")
	public static boolean wildcardMatch(String source, String pattern) {
		if (source == null || pattern == null) {
			return false;
		} else if (pattern.isEmpty()) {
			return true;
		}

		boolean ret = false;
		char chatemp;
		int srcsize = source.length(), patsize = pattern.length();
		int bkj = 0, bki = 0, i = 0, j = 0;
		boolean findstar = false;

		// Scans the source once, keeping a single resume point (bki, bkj) taken just after the
		// last star-matched character. When the rest of the pattern fails or runs out early,
		// matching restarts from there so the star absorbs one more character. For example, "a*b"
		// against "abcb" first pairs 'b' with index 1, finds source left over, resumes at index 2
		// and finally pairs 'b' with index 3, giving true.
		while (i < srcsize) {
			if (j >= patsize) {
				// bki is only ever set from ++i, so it is at least 1 when a resume point exists
				// and 0 means there is none.
				if (bki != 0) {
					findstar = true;
					i = bki;
					j = bkj;
					bki = 0;
					bkj = 0;

					continue;
				} else {
					break;
				}
			}

			chatemp = pattern.charAt(j);

			if (chatemp == '*') {
				// A star that ends the pattern matches whatever is left of the source, so the
				// result is known at once.
				if (j == patsize - 1) {
					ret = true;
					return ret;
				}

				findstar = true;
				++j;
			} else if (!findstar) {
				if (chatemp == '?' || chatemp == source.charAt(i)) {
					++i;
					++j;
				} else {
					ret = false;

					if (bki != 0) {
						findstar = true;
						i = bki;
						j = bkj;
						bki = 0;
						bkj = 0;

						continue;
					} else {
						break;
					}
				}
			} else {
				// Right after a star, the next pattern character is compared literally, and source
				// characters are skipped until it appears.
				if (chatemp == source.charAt(i)) {
					findstar = false;
					bki = ++i;
					bkj = j;
					++j;
				} else {
					++i;
				}
			}
		}

		// Stars left at the end of the pattern match the empty remainder of the source.
		while (i == srcsize && j < patsize && pattern.charAt(j) == '*') {
			++j;
		}

		// The match succeeds only if both the source and the pattern are fully consumed.
		if (i == srcsize && j == patsize) {
			ret = true;
		}

		return ret;
	}
}
