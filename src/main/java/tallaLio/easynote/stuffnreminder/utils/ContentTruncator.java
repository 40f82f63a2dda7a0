/*
 * Provides static helpers for shortening and checking note text and for reading and writing text
 * files; the only field is a constant. Display width counts each CJK ideograph accepted by
 * isChineseChar as two columns and any other character as one. truncateToWidth uses that count to
 * cut text and then passes the cut text through removePunctuation. areValidEmails applies
 * isValidEmail to each semicolon-separated entry. The file helpers report failure by printing or
 * swallowing exceptions and returning null or nothing, and deleteTxtFile chains ensureDirectory
 * and listFilesBySuffix, which filters with SuffixFileFilter.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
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
 * The Class ContentTruncator.
 */
public class ContentTruncator {
    /** The Constant EMPTY. */
    public static final String EMPTY = "";

    /**
     * Remove dial prefix.
     * 
     * @param number
     *            the number
     * @return the string
     */
    public static String removeDialPrefix(String number) {
        // Null or empty input gives null, not the EMPTY constant.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Strings shorter than five characters come back untouched, so a short string that
        // contains +86 keeps it.
        if (number.length() < 5) {
            return number;
        }
        String[] prefixList = { "17951", "12593", "17910", "17911", "11808",
                "12953" };
        // replace removes every occurrence of the literal +86, not only a leading one, before any
        // prefix is checked.
        if (number.contains("+86")) {
            number = number.replace("+86", "");
        }
        // The first five characters are read again on each pass, so once one prefix is removed, a
        // later entry in the list can match the new start. For example, "+8617951123" becomes
        // "17951123" and then "123", and the length check ends the loop.
        for (int i = 0; i < prefixList.length && number.length() >= 5; i++) {
            String prefix = prefixList[i];
            String number5 = number.substring(0, 5);
            if (prefix.equals(number5)) {
                // replaceFirst takes a regex, which works here because every prefix is plain
                // digits, and the match already sits at index 0.
                number = number.replaceFirst(prefix, "");
            }
        }
        return number;
    }

    /**
     * Contains chinese.
     * 
     * @param str
     *            the str
     * @return true, if successful
     */
    public static boolean containsChinese(String str) {
        // str must be non-null; an empty string yields false because the loop never runs.
        boolean isChinese = false;
        for (int i = 0; i < str.length(); i++) {
            // Each character is tested as a one-character substring, in order, and the scan stops
            // at the first CJK match.
            String sub = str.substring(i, i + 1);
            isChinese = isChineseChar(sub);
            if (isChinese) {
                break;
            }
        }
        return isChinese;
    }

    /**
     * Checks if is chinese char.
     * 
     * @param ch
     *            the ch
     * @return true, if is chinese char
     */
    public static boolean isChineseChar(String ch) {
        if (TextUtils.isEmpty(ch)) {
            return false;
        }
        // matches needs the whole string to be one character in U+4E00 to U+9FA5, so a longer
        // string or any other character gives false.
        return ch.matches("[\u4e00-\u9fa5]");
    }

    /**
     * Truncate.
     * 
     * @param input
     *            the input
     * @param limit
     *            the limit
     * @return the string
     */
    public static String truncate(String input, int limit) {
        String output = input;
        // Null and empty input both become EMPTY, so this method never returns null.
        if (TextUtils.isEmpty(output)) {
            output = EMPTY;
        } else if (output.length() > limit) {
            // Keeps the first limit characters: truncate("abcdef", 4) gives "abcd". Input at or
            // under the limit comes back as it is.
            output = TextUtils.substring(output, 0, limit);
        }
        return output;
    }

    /**
     * Truncate to width.
     * 
     * @param str
     *            the str
     * @param length
     *            the length
     * @return the string
     */
    public static String truncateToWidth(String str, int length) {
        // Stays null for null or empty input.
        String result = null;
        if (!TextUtils.isEmpty(str)) {
            // A non-positive width skips both the newline replacement and the punctuation removal.
            if (length <= 0) {
                result = str;
            } else {
                // Newlines become spaces before measuring, so multi-line text ends up on one line.
                str = str.replaceAll("\n", " ");
                int maxWidth = length;
                int totalWidth = getDisplayWidth(str);
                if (totalWidth <= maxWidth) {
                    // Text that already fits is still stripped of punctuation and trimmed, so the
                    // result can be shorter than the input.
                    result = removePunctuation(str);
                } else {
                    // The total width exceeds maxWidth here, so the loop always reaches the break
                    // and sets result. With length 5 and "ab中文c", the running widths are 1, 2, 4
                    // and 6; the overflow at index 3 gives "ab中".
                    int width = 0;
                    for (int i = 0; i < str.length(); i++) {
                        if (isChineseChar(String.valueOf(str.charAt(i)))) {
                            width += 2;
                        } else {
                            width += 1;
                        }
                        if (width > maxWidth) {
                            result = str.substring(0, i);
                            break;
                        }
                    }
                    // Punctuation is removed after cutting, so the returned text can be narrower
                    // than maxWidth.
                    result = removePunctuation(result);
                }
            }
        }
        return result;
    }

    /**
     * Gets the display width.
     * 
     * @param str
     *            the str
     * @return the display width
     */
    public static int getDisplayWidth(String str) {
        // Each CJK ideograph adds two and every other character adds one, so "a中b" gives 4. Null
        // or empty gives 0.
        int width = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (isChineseChar(String.valueOf(str.charAt(i)))) {
                    width += 2;
                } else {
                    width += 1;
                }
            }
        }
        return width;
    }

    /**
     * Contains punctuation.
     * 
     * @param str
     *            the str
     * @return true, if successful
     */
    public static boolean containsPunctuation(String str) {
        // The class lists ASCII symbols plus full-width and CJK punctuation. It must match the one
        // in removePunctuation for the two methods to agree; find is true for the first such
        // character anywhere in str.
        String regex = "[`~@#$%^&*?\uff1f!\uff01\"\\\\()+=|.:;{}''\\[\\]<>/~@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\uff1a\uff1b\u3002\u3010\u3011\u2018\u201d\u201c\u2019\u300a\u300b]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);

        return m.find();
    }

    /**
     * Removes the punctuation.
     * 
     * @param str
     *            the str
     * @return the string
     */
    public static String removePunctuation(String str) {
        String regex = "[`~@#$%^&*?\uff1f!\uff01\"\\\\()+=|.:;{}''\\[\\]<>/~@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\uff1a\uff1b\u3002\u3010\u3011\u2018\u201d\u201c\u2019\u300a\u300b]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);

        // Each listed character is deleted, not replaced by a space, and the result is then
        // trimmed; "(note)." gives "note".
        return m.replaceAll("").trim();
    }

    /**
     * Truncate at bracket.
     * 
     * @param str
     *            the str
     * @return the string
     */
    public static String truncateAtBracket(String str) {
        // The delimiters apply in this order, each cutting at its first occurrence in what is
        // left. "a/b(c" becomes "a/b" at "(" and then "a" at "/". Trailing spaces before a cut are
        // kept, and str must be non-null.
        String[] truncPoint = { "(", "[", "（", "【", "{", "<", "《", "/", "|", "\"" };
        for (int i = 0; i < truncPoint.length; i++) {
            String sub = truncPoint[i];
            if (str.contains(sub)) {
                int index = str.indexOf(sub);
                str = str.substring(0, index);
            }
        }
        return str;
    }

    /**
     * Checks if is valid email.
     * 
     * @param email
     *            the email
     * @return true, if is valid email
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern p = null;
        Matcher m = null;
        boolean isOK = false;
        String regex = "^[_a-zA-Z0-9]+(\\.[_a-zA-Z0-9]+)*@[a-zA-Z0-9_-]+(\\.[a-z0-9A-Z-_]+)+$";

        p = Pattern.compile(regex);
        m = p.matcher(email);
        isOK = m.matches();
        return isOK;
    }

    /**
     * Are valid emails.
     * 
     * @param emails
     *            the emails
     * @return true, if successful
     */
    public static boolean areValidEmails(String emails) {
        boolean isOK = false;
        // emails must be non-null.
        String[] list = emails.split(";");
        for (int i = 0; i < list.length; i++) {
            String email = list[i];
            email = email.replaceAll(" ", "");
            if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {
                // Returns false as soon as any non-blank entry fails.
                return isOK;
            }
        }
        isOK = true;
        return isOK;
    }

    /** The Constant SENTENCE_DELIMITER_REGEX. */
    public static final String SENTENCE_DELIMITER_REGEX = "[.。\n]";

    /**
     * Index of sentence end.
     * 
     * @param input
     *            the input
     * @return the integer
     */
    public static Integer indexOfSentenceEnd(String input) {
        // The result -1 means empty input or no delimiter found; the boxed result is never null.
        int index = -1;
        if (!TextUtils.isEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                String sub = input.substring(i, i + 1);
                // Each character is tested alone against SENTENCE_DELIMITER_REGEX, so "Hi. You"
                // gives 2.
                boolean isEnd = findPattern(sub, SENTENCE_DELIMITER_REGEX);
                if (isEnd) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Find pattern.
     * 
     * @param input
     *            the input
     * @param regex
     *            the regex
     * @return true, if successful
     */
    public static boolean findPattern(String input, String regex) {
        boolean isFind = false;
        // A null or empty argument gives false without compiling; otherwise the regex is compiled
        // on every call and may match anywhere in input.
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(regex)) {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            isFind = m.find();
        }
        return isFind;
    }

    /**
     * Write file.
     * 
     * @param filepath
     *            the filepath
     * @param content
     *            the content
     */
    public static void writeFile(String filepath, String content) {
        // Empty content writes nothing and leaves any existing file unchanged.
        if (!TextUtils.isEmpty(filepath) && !TextUtils.isEmpty(content)) {
            try {
                File file = new File(filepath);
                File parent = file.getParentFile();
                // Missing parent directories are created first, so createNewFile can succeed on a
                // new path.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream without append truncates the file, so content replaces the old
                // text and is written as UTF-8.
                OutputStreamWriter writer = new OutputStreamWriter(
                        new FileOutputStream(file), "UTF-8");
                BufferedWriter buffer = new BufferedWriter(writer);
                buffer.write(content);
                buffer.flush();
                buffer.close();
            } catch (IOException e) {
                // IO failures are printed and swallowed, so the caller cannot tell whether the
                // write succeeded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Write file.
     * 
     * @param filepath
     *            the filepath
     * @param content
     *            the content
     * @param encoding
     *            the encoding
     */
    public static void writeFileWithCharset(String filepath, String content,
            String encoding) {
        if (!TextUtils.isEmpty(filepath) && !TextUtils.isEmpty(content)) {
            try {
                File file = new File(filepath);
                // Unlike writeFile, this method does not create parent directories, so a path
                // under a missing directory ends in the catch block.
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStreamWriter writer = null;
                // An empty encoding falls back to the platform default charset. An unknown name
                // throws UnsupportedEncodingException, an IOException, which the catch below
                // handles.
                if (!TextUtils.isEmpty(encoding)) {
                    writer = new OutputStreamWriter(new FileOutputStream(file),
                            encoding);
                } else {
                    writer = new OutputStreamWriter(new FileOutputStream(file));
                }
                BufferedWriter buffer = new BufferedWriter(writer);
                buffer.write(content);
                buffer.flush();
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read text file.
     * 
     * @param filePath
     *            the file path
     * @param encoding
     *            the encoding
     * @return the string
     */
    public static String readTextFile(String filePath, String encoding) {
        String content = null;
        // Returns null for an empty path, a path that is not a regular file, or any open or read
        // failure; an existing empty file gives "".
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            return null;
        }
        FileInputStream stream = null;
        BufferedInputStream buffStream = null;
        BufferedReader buffer = null;
        try {
            stream = new FileInputStream(file);
            buffStream = new BufferedInputStream(stream);
            if (!TextUtils.isEmpty(encoding)) {
                buffer = new BufferedReader(new InputStreamReader(buffStream,
                        encoding));
            } else {
                buffer = new BufferedReader(new InputStreamReader(buffStream));
            }
        } catch (Exception e) {
            try {
                if (buffStream != null) {
                    buffStream.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int len = -1;
        try {
            // Reads up to 4096 characters at a time until read returns -1 at the end of the
            // stream.
            while ((len = buffer.read(buf)) > 0) {
                sb.append(buf, 0, len);
            }
            content = sb.toString();
        } catch (IOException e) {
            try {
                buffStream.close();
                stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
        try {
            // Closing the reader also closes the wrapped streams.
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Delete txt file.
     * 
     * @param fileName
     *            the file name
     */
    public static void deleteTxtFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The directory is created if missing. An empty path makes ensureDirectory and
        // listFilesBySuffix return null, and then nothing is deleted.
        String dirPath = FileUtils.appDir;
        dirPath = ensureDirectory(dirPath);
        // Only names that end in ".txt" after lower-casing are considered.
        File[] list = listFilesBySuffix(dirPath, ".txt");
        if (list != null && list.length > 0) {
            File txtFile = null;
            for (File file : list) {
                String name = file.getName();
                // The comparison is exact and case-sensitive, so fileName must include the
                // extension.
                if (fileName.equals(name)) {
                    txtFile = file;
                }
            }
            if (txtFile != null) {
                txtFile.delete();
            }
        }
    }

    /**
     * Ensure directory.
     * 
     * @param path
     *            the path
     * @return the string
     */
    public static String ensureDirectory(String path) {
        // Returns the same path whether or not mkdirs succeeds; it returns null only for empty
        // input.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Allowed file list.
     * 
     * @param path
     *            the path
     * @param suffix
     *            the suffix
     * @return the file[]
     */
    public static File[] listFilesBySuffix(String path, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        // Returns null for an empty path or when listFiles finds no readable directory. The filter
        // lower-cases each name, so the suffix should be lower case.
        return dir.listFiles(new SuffixFileFilter(suffix));
    }

    /**
     * Base64 encode.
     * 
     * @param content
     *            the content
     * @return the string
     */
    public static String base64Encode(String content) {
        // If UTF-8 encoding throws, the input is returned unencoded.
        String encoded = content;
        try {
            // Base64.DEFAULT wraps the output into lines and ends it with a newline.
            encoded = Base64.encodeToString(content.getBytes("UTF-8"),
                    Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Base64 decode.
     * 
     * @param content
     *            the content
     * @return the string
     */
    public static String base64Decode(String content) {
        String decoded = null;
        if (TextUtils.isEmpty(content)) {
            return decoded;
        }
        // Decodes the bytes as UTF-8, reversing base64Encode. Malformed input makes Base64.decode
        // throw IllegalArgumentException, which is not caught here.
        decoded = new String(Base64.decode(content, Base64.DEFAULT),
                Charset.forName("UTF-8"));
        return decoded;
    }

    /**
     * Cut a string longer than length to its first length - 1 characters.
     * 
     * @param input
     *            the input
     * @param length
     *            the length
     * @return the string
     */
    public static String truncateAt(String input, int length) {
        String result = null;
        // Returns null for null or empty input, or for a non-positive length.
        if (!TextUtils.isEmpty(input) && length > 0) {
            result = input;
        } else {
            return null;
        }
        // Only strings longer than length are cut: ("abcdef", 4) gives "abc", while "abcd" with
        // length 4 is kept whole.
        if (result.length() > length) {
            result = result.substring(0, length - 1);
        }
        return result;
    }

    /**
     * Read file declared in Latin1 encoding.
     * 
     * @param filePath
     *            the file path
     * @return the string
     */
    public static String readFileLatin1(String filePath) {
        String fileData = null;
        try {
            FileInputStream in = new FileInputStream(filePath);
            // The buffer is sized from available(), and the loop appends any further chunks. An
            // empty file gives a zero-length buffer, so read returns 0 and the result is "".
            int size = in.available();
            byte[] buffer = new byte[size];
            StringBuilder builder = new StringBuilder();
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                // ISO-8859-1 maps each byte to exactly one character from 0 to 255, so the text
                // round-trips through writeFileBytesLatin1.
                String chunk = new String(buffer, 0, len, "ISO-8859-1");
                builder.append(chunk);
            }
            in.close();
            String data = builder.toString();
            return data;
        } catch (Exception e) {
            ;
        }
        return fileData;
    }

    /**
     * Write the string to the file as ISO-8859-1 bytes.
     * 
     * @param msg
     *            the msg
     * @param filePath
     *            the file path
     */
    public static void writeFileBytesLatin1(String msg, String filePath) {
        // An empty message or path does nothing.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                // Characters outside U+0000 to U+00FF become the charset's replacement byte, so
                // only Latin-1 text is written back exactly.
                byte[] bytes = msg.getBytes("ISO-8859-1");
                int length = bytes.length;
                out.write(bytes, 0, length);
                out.close();
            } catch (Exception e) {
                ;
            }
        }
    }
}
