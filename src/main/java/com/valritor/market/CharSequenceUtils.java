/*
 * Static helpers that give String-style substring, search, copy and region-compare methods to any
 * CharSequence. String arguments go straight to the matching String method. The search and copy
 * helpers scan other types one char at a time, while the string search and compare helpers convert
 * both sides with toString.
 */
package com.valritor.market;

public class CharSequenceUtils {
	/**
	 * 获取CharSequence从给定索引开始的子序列
	 * @param cs 可为空
	 */
	public static CharSequence subSequenceFrom(CharSequence cs, int start){
		// A start below 0 or past the length makes subSequence throw IndexOutOfBoundsException;
		// only a null input is handled.
		return cs==null? null: cs.subSequence(start, cs.length());
	}
	
	/**
	 * 查找在 CharSequence 中第一个出现的给定字符的索引，如果没找到则返回-1
	 * @param searchChar char字符
	 * @param start 搜索起始索引
	 * @return 找到则返回char字符位置，否则返回-1
	 */
	static int indexOfChar(CharSequence cs, int searchChar, int start) {
		if(cs instanceof String){
			return ((String)cs).indexOf(searchChar, start);
		}else{
			int sz = cs.length();
			// A negative start is clamped to 0 and a start at or past the end returns -1, the same
			// results String.indexOf gives.
			if(start<0){
				start=0;
			}
			for(int i=start;i<sz;i++){
				if(cs.charAt(i)==searchChar){
					return i;
				}
			}
			return -1;
		}
	}
	
	static int indexOfString(CharSequence _this, CharSequence str, int from)
	{
		return _this.toString().indexOf(str.toString(), from);
	}

	/**
	 * 查找在 CharSequence 中最后一个出现的给定字符的索引，如果没找到则返回-1
	 * @param searchChar char字符
	 * @param start 搜索起始索引
	 * @return 找到则返回char字符最后一次出现的位置，否则返回-1
	 */
	static int lastIndexOfChar(CharSequence cs, int searchChar, int start) {
		if(cs instanceof String){
			return ((String)cs).lastIndexOf(searchChar, start);
		}else{
			int sz = cs.length();
			// A negative start gives -1 and a start past the end is clamped to the last index, the
			// same results String.lastIndexOf gives.
			if(start<0){
				return -1;
			}
			if(start>=sz){
				start = sz -1;
			}
			for(int i=start;i>=0;i--){
				if(cs.charAt(i)==searchChar){
					return i;
				}
			}
			return -1;
		}
	}
	
	static int lastIndexOfString(CharSequence _this, CharSequence str, int from)
	{
		return _this.toString().lastIndexOf(str.toString(), from);
	}

	
	/**
	 * 转换一个CharSequence到组成它的字符的数组
	 */
	static char[] toCharArray2(CharSequence cs) {
		if(cs instanceof String){
			return ((String)cs).toCharArray();
		}else{
			int sz = cs.length();
			char[] array = new char[cs.length()];
			for (int i = 0; i < sz; i++) {
				array[i] = cs.charAt(i); 
			}
			return array;
		}
	}
	
	static boolean regionMatches2(CharSequence _this, boolean ignoreCase, int thisStart,
            CharSequence other, int thatStart, int length) {
		
		if ( _this instanceof String && other instanceof String ){
			return ((String)_this).regionMatches(ignoreCase, thisStart, (String)other, thatStart, length);
		}else{
			// Mixed or non-String arguments are converted so that String.regionMatches, with its
			// bounds rules, decides the result.
			return _this.toString().regionMatches(ignoreCase, thisStart, other.toString(), thatStart, length);
		}
	}
	
}
