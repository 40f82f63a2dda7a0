/*
 * Supplies string helpers for phone numbers, Chinese text width, special characters, email checks
 * and sentence breaks, plus UTF-8 file I/O for text notes. Saving a note runs through
 * saveNoteToFile. ensureDirectory makes the app root folder, deleteNoteFile removes any existing
 * "<title>.txt" found through listFilesWithSuffix and SuffixFileFilter, writeTextFile writes the
 * content, and the new file's length is returned. getTextWidth and truncateByWidth share one width
 * rule: a CJK ideograph counts 2 and any other char counts 1. File errors are printed, not thrown.
 */
package itop.mobile.xsimplenote.util;

import android.text.TextUtils;
import android.util.Base64;

import itop.mobile.xsimplenote.database.EasyNoteModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本文件、文本信息处理等实用方法
 */
public class TextUtil {
	public static final String EMPTY = "";
	/**
	 * 除手机号码，移除地区、运营商的标志符。 移除位置：手机号码开头地区区号（+86）／长途识别码
	 * @param number
	 * @return
	 */
	public static String stripPhonePrefix(String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		if (number.length() < 5) {
			return number;
		}
		String[] unusedStr = { "17951", "12593", "17910", "17911", "11808", "12953" };
		String newNumber = number;
		if (number.contains("+86")) {
			newNumber= number.replace("+86", "");
		}
		int i = 0;
		while (i < unusedStr.length && newNumber.length()>=5) {
			if (unusedStr[i].equals(newNumber.substring(0, 5))) {
				newNumber = newNumber.replaceFirst(unusedStr[i], "");
			}
			i++;
		}
		return newNumber;
	}
	/**
	 * 判断一个字符串是否包含汉字
	 * @param str  字符串
	 * @return true  字符串中有汉字 <br> false 字符串中没有汉字或者字符串无效
	 */
	public static boolean containsChinese(String str) {
		boolean isChinese = false;
		String chineseChar = null;
		for(int i = 0; i < str.length(); i++) {
			chineseChar = str.substring(i, i + 1);
			isChinese = isChineseChar(chineseChar);
			if(isChinese) {//如果有汉字立即返回
				break;
			}
		}
		return isChinese;
	}
	
	/**
	 * 判断一个字符是否是汉字
	 * @param str 字符
	 * @return true 是汉字 <br> false 不是汉字或者字符无效
	 */
	public static boolean isChineseChar(String str) {
		// Only U+4E00 to U+9FA5 count, so CJK punctuation such as "。" is treated as not Chinese.
		return !TextUtils.isEmpty(str)? str.matches("[\u4e00-\u9fa5]"):false;
	}

	/**
	 * 返回按显示宽度截取后的字符串.
	 * *@param str
	 * 
	 * @param frameTextWidth
	 * @return
	 */
	public static String truncateByWidth(String str, int frameTextWidth) {
		String NEWLINE = "\n";
		String SPACE = " ";
		String truncatedStr;

		if (TextUtils.isEmpty(str)) {
			return null;
		} else if (frameTextWidth <= 0) {
			return str;
		}

		// 将换行符替换成空格显示，便于计算宽度
		truncatedStr = str.replaceAll(NEWLINE, SPACE);

		// 若字符串超出了宽度的限制，进行截取；否则不用截取
		if (getTextWidth(truncatedStr) > frameTextWidth) {
			int textWidth = 0;
			int strLen = truncatedStr.length();
			for (int i = 0; i < strLen; i++) {
				if (isChineseChar(String.valueOf(truncatedStr.charAt(i)))) {
					textWidth += 2;
				} else {
					textWidth += 1;
				}

				if (textWidth > frameTextWidth) {
					return truncatedStr.substring(0, i);
				}
			}
			return null;
		} else {
			return truncatedStr;
		}
	}

	/**
	 * 获取字符串的显示宽度
	 * 
	 * @param str
	 * @return
	 */
	public static int getTextWidth(String str) {
		int textWidth = 0;
		if (!TextUtils.isEmpty(str)) {
			// 计算字符串的宽度
			for (int i = 0; i < str.length(); i++) {
				if (isChineseChar(String.valueOf(str.charAt(i)))) {
					textWidth += 2;
				} else {// 非中文字符统一按照1个字符计算
					textWidth += 1;
				}
			}
		}

		return textWidth;
	}
	
	/**
	 * 判断字符串中是否包含特殊字符
	 * @param theStr
	 * @return
	 */
	public static boolean containsSpecialChars(String theStr) {
		  String searchStr = "[`~@#$%^&*()+=|{}''\\[\\]<>/~@#￥%……&*（）——+|{}【】‘”“’《》]";
		  
		  Pattern pattern = Pattern.compile(searchStr);
		  
		  Matcher matcher = pattern.matcher(theStr);
		  boolean res = matcher.find();
		  return res;
	 }
	
	/**
	 * 剔除字符串中所有特殊字符
	 * @param theStr 字符串
	 * @return 剔除特殊字符的字符串
	 */
	public static String removeSpecialChars(String theStr) {
		  String searchStr = "[`~@#$%^&*()+=|{}''\\[\\]<>/~@#￥%……&*（）——+|{}【】‘”“’《》]";
		  
		  Pattern pattern = Pattern.compile(searchStr);
		  
		  Matcher matcher = pattern.matcher(theStr);
		 return matcher.replaceAll("").trim();
	 }
	
	/**
	 * 截断字符串，去掉左括号括住的部分
	 * 
	 * @param str
	 * @return
	 */
	public static String cutBeforeBrackets(String str) {
		String[] brackets = { "(", "[", "（", "【", "{", "<", "《", "/", "|", "\"" };//应该先把{去掉？
		String tempStr = str;
		int i = 0;

		while (i < brackets.length) {
			if (tempStr.contains(brackets[i])) {
				tempStr = tempStr.substring(0, tempStr.indexOf(brackets[i]));
			}
			i++;
		}

		return tempStr;
	}
	
	/**
	 * 判断指定的文本字符串能够线上电子邮件，即：不为空、长度大于0、符合邮件地址的格式要求
	 * @param email 要校验的字符串
	 * @return 校验结果
	 */
	public static boolean isValidEmail(String email) {
		if (!TextUtils.isEmpty(email)) {
			Pattern emailPattern = null;
			Matcher matcher = null;
			if (emailPattern == null) {
				emailPattern = Pattern.compile("^[_a-zA-Z0-9]+(\\.[_a-zA-Z0-9]+)*@[a-zA-Z0-9_-]+(\\.[a-z0-9A-Z-_]+)+$");
			}
			matcher = emailPattern.matcher(email);
			return matcher.matches();
		}
		return false;
	}
	
	/**
	 * 是否是有分号隔开的多个邮箱地址，并且地址都合法
	 * 
	 * @param email
	 * @return
	 */
	public static boolean areValidEmails(String email) {
		String emails[] = email.split(";");
		
		for (int i = 0; i < emails.length; i++) {
			String newEmail = emails[i].replaceAll(" ", "");
		
			if (!TextUtils.isEmpty(newEmail) && !TextUtils.isEmpty(newEmail)) {
				if (!isValidEmail(newEmail)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Inside the class "." is literal, so the ends are a period, the Chinese full stop and a
	 * newline.
	 */
	public static final String SENTENCE_SPLIT_REGEX = "[.。\n]";
	
	/**
	 * 获取语句结束标志符号的索引，即规定的断句符号如句点、换行符等
	 * @param textNoteContent 指定的文字便笺内容
	 * @return 其内容的相对起点的索引，简单的理解字符串截断即可
	 */
	public static Integer indexOfSentenceEnd(String textNoteContent) {
		
		if (!TextUtils.isEmpty(textNoteContent)) {
			
			for (int i = 0; i < textNoteContent.length(); i++) {
				if (matchesRegex(textNoteContent.substring(i, i+1), SENTENCE_SPLIT_REGEX)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * 判断指定的字符串所要搜索的子串的存在性，底层实现使用正则表达式
	 * 
	 * @param whole
	 * @param toSearch
	 * @return
	 */
	public static boolean matchesRegex(String whole , String toSearch) {

		if (!TextUtils.isEmpty(whole) && !TextUtils.isEmpty(toSearch)) {
			Pattern pattern = null; 
			Matcher matcher = null;
			
			if(pattern == null) {
				pattern = Pattern.compile(toSearch);
            }
			matcher = pattern.matcher(whole);
			return matcher.find();
		}
		return false;
	}
	
	/**
	 * 保存指定的文本便笺内容到单个文本文件中
	 * @param easyNoteModel 文本便笺的抽象实例
	 * @return 保存的文本便笺文件大小，单位B
	 */
	public static long saveNoteToFile(EasyNoteModel easyNoteModel) {
		long noteFileSize = 0;	
		if(easyNoteModel != null) {
			//文本便笺默认以标题命名
			String noteTitle = easyNoteModel.easyNoteTitle;
			//文本便笺内容
			String noteContent = easyNoteModel.textNoteContent;
			//便笺存储路径
			StringBuilder pathBuilder = new StringBuilder(ensureDirectory(FileStorage.getAppRootPath()));
			pathBuilder.append(noteTitle).append(".txt");//文件名为title命名
			String path = pathBuilder.toString();
			//如果文件已存在，覆盖
			deleteNoteFile(noteTitle);
			writeTextFile(path, noteContent);
			File file = new File(path);
			if(file.exists()) {//计算新生成的文件大小
				noteFileSize = file.length();
			}
		}
		return noteFileSize;
	}

	/**
	 * 写指定文件中写文本文件
	 * @param filePath 指定的路径
	 * @param noteContent 写文件的内容
	 */
	public static void writeTextFile(String filePath, String noteContent) {
		if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(noteContent)) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}

				OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                 BufferedWriter mBufferedWriter = new BufferedWriter(fos);
				 mBufferedWriter.write(noteContent);
                 mBufferedWriter.flush();
                 mBufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
			}
		}
	}
	
	/**
	 * 指定文本文件的内容
	 * @param filePath 文件U标路径
	 * @return 文件的内容
	 */
	public static String readTextFile(String filePath) {
		String noteContent = EMPTY;
		char[] buffer = new char[1024];
		
		if(!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
				int len = 0;
				while(true) {
					len = inputStreamReader.read(buffer);
					if(len == -1) {
						break;
					} else {
						noteContent = new StringBuilder(noteContent).append(new String(buffer, 0, len)).toString();
					}
				}
				fis.close();
				inputStreamReader.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return noteContent;
	}

	/**
	 * 写指定文件中写文本文件
	 * @param filePath 指定的路径
	 * @param noteContent 写文件的内容
	 */
	public static void appendTextFile(String filePath, String noteContent) {
		if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(noteContent)) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file,true), "UTF-8");
				BufferedWriter bWriter = new BufferedWriter(osw);
				bWriter.write(noteContent);
				bWriter.flush();
				bWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除指定名称的文本便笺文件
	 * @param noteTitle 指定的便笺标题名称
	 */
	public static void deleteNoteFile(String noteTitle) {
		if(!TextUtils.isEmpty(noteTitle)) {
			File[] files = listFilesWithSuffix(ensureDirectory(FileStorage.getAppRootPath()), ".txt");
			if(files != null && files.length > 0) {
				for(File file : files) {
					if((noteTitle + ".txt").equals(file.getName())) {
						file.delete();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 创建指定的目录，如果已存在，不进行重新创建<br>
	 * @param dir 要保证存在的目录字符串
	 * @return 根据dir的有效性，<br>
	 * <br>如果为有效目录字符串，则callee认为处理成功即使该目录存在，返回dir；
	 * <br>否则，dir无效并且该目录不存在，返回null
	 */
	public static String ensureDirectory(String dir){
		if(TextUtils.isEmpty(dir)) {
			dir = null;
		} else {
			File file = new File(dir);
			if(!file.exists()) {
				file.mkdirs();
			}
		}
		return dir;
	}
	
	/**
	 * 获取指定目录的文件中特定后缀的
	 * @param directory 指定的目录的路径
	 * @param suffix 后缀，必须
	 * @return 目录directory下所有后缀为suffix的文件集合,<br>
	 * 如果指定的目录directory不存在或者其不是标准目录名，则返回null <br>
	 * 后缀名content不区分大小写
	 */
	public static File[] listFilesWithSuffix(String directory, final String suffix) {
		File[] files = null;
		if(!TextUtils.isEmpty(directory)) {
			File desiredDir = new File(directory);
			files = desiredDir.listFiles(new SuffixFileFilter(suffix));
		}
		return files;
	}
	
	/**
	 * Base64编码
	 * @param str
	 * @return
	 */
	public static String encodeBase64(String str) {
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"),
					Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Base64解码
	 * @param str
	 * @return
	 */
	public static String decodeBase64(String str) {
		byte[] b = Base64.decode(str, Base64.DEFAULT);

		return new String(b, Charset.forName("UTF-8"));
	}
	
	/**
	 * Truncate the specified String to the max-length specified
	 * @param str
	 * @param maxLength
	 * @return
	 */
	public static String truncateToLength(String str, int maxLength) {
		String result = null;
		if (!TextUtils.isEmpty(str) && maxLength > 0) 
		{
			if(str.length() > maxLength)
			{
				result = str.substring(0, maxLength - 1);
			}else 
			{
				result = str;
			}
		}
		return result;
	}
	
	// Substring the specified String from index{@code beginning} 
	public static String substringSafe(String str, int end) {
		String subString = EMPTY;
		if (!TextUtils.isEmpty(str)) /* safe */
		{
			if (str.length() > end) /* safe for substring method invokation */
			{
				subString = TextUtils.substring(str, 0, end);
			} else {
				subString = str;
			}
		}
		return subString;
	}
}
