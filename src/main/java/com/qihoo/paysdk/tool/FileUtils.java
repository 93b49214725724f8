/*
 * Reads text files and command output into lists of trimmed lines, then searches those lists by
 * substring, exact match or quoted value. External commands run through execCommand, which can
 * collect each output line into a caller's list, append it to a log file, or do both. Version
 * lookups load a list from a relative data path on first use and keep it in a static field shared
 * by all callers. Several helpers build paths with backslash separators.
 */
package com.qihoo.paysdk.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FileUtils {
	
    /**
     * Filled by the first findSupportVersion call and then reused, so edits to the data file are
     * not seen until the process restarts.
     */
    private static ArrayList supportVersionList = null;

    public static String createTempPath(File paramFile) {
        // Builds a timestamped sibling directory path ending in a backslash, e.g. a file under
        // C:\a at millis 1000 gives C:\a\temp1000\; nothing is created on disk.
        return paramFile.getParent() + "\\temp" + System.currentTimeMillis() + "\\";
    }
    
    /**
     * A single line starting with keyword wins outright; with several, the first ending in
     * "(option)" wins. For example, lines "3.1(pay)" and "3.1(login)" with keyword "3.1" and
     * option "pay" give "3.1(pay)". No prefix match gives null.
     */
    public static String findSupportVersion(String keyword, String option) {
        if ((keyword == null) || (keyword.length() <= 0))
            return null;

        if (supportVersionList == null)
            supportVersionList = readLines(".\\data\\support_ver_list.txt");

        if (supportVersionList == null) {
            System.out.println("读取.\\data\\support_ver_list.txt失败");
            return null;
        }

        ArrayList matches = new ArrayList();
        Iterator iterator = supportVersionList.iterator();
        String version;
        while (iterator.hasNext()) {
            version = (String)iterator.next();
            if (version.startsWith(keyword))
                matches.add(version);
        }

        if (matches.size() == 1) {
            return (String)matches.get(0);
        }
        if (matches.size() > 1) {
            for (Iterator matchIterator = matches.iterator(); matchIterator.hasNext(); ) {
                version = (String)matchIterator.next();
                if (version.endsWith("(" + option + ")")) {
                    return version;
                }
            }
        }
        return null;
    }

	
	/**
	 * Only lines containing keyName are checked, using their last quoted value, so the result is
	 * either key itself or null and works as a presence test.
	 */
	public static String findQuotedValue(ArrayList lines, String keyName, String key) {
		Iterator iter = lines.iterator();
		while (iter.hasNext()) {
			String line = (String) iter.next();
			if (!line.contains(keyName)) continue;
			String value = extractQuoted(line);
			if (value == null) continue;
			if (value.equals(key)) {
				return value;
			}
	         
		}
		return null;
	}

	//从输入流读取字符顺序并写到额外的字符串集合中
	private static void execCommand(final String command, final String logFile, final ArrayList returnLines) {
		FileWriter fileWriter = null;
		InputStream stream = null;
		try {
			// Only the process's standard output is read, line by line until it ends.
			stream = Runtime.getRuntime().exec(command).getInputStream();
			final InputStreamReader reader = new InputStreamReader(stream);
			final BufferedReader bufferedReader = new BufferedReader(reader);
			if (logFile != null && logFile.length() > 0) {
				// The log is opened in append mode, so output from repeated runs accumulates in
				// the same file.
				fileWriter = new FileWriter(logFile, true);
			}
			for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
				line = line.trim();
				// One dot is printed per output line as progress; the println after the finally
				// block ends that dotted line.
				System.out.print(".");
				if (fileWriter != null) {
					fileWriter.write(line);
					// Writes char 10, a newline, after each trimmed line.
					fileWriter.write(10);
				}
				if (returnLines != null) {
					returnLines.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("");
	}

	/**
	 * With a null dirPath the output is only collected into lines; otherwise it is also appended
	 * to Classes.txt inside dirPath.
	 */
	public static void runCommandAndSave(final String cmd, final ArrayList lines, final String dirPath) {
		String logFile = null;
		if (dirPath == null) {
			FileUtils.execCommand(cmd, logFile, lines);
		}
		else {
			final File classesFile = new File(dirPath + File.separator + "Classes.txt");
			try {
				if (!classesFile.exists()) {
					classesFile.createNewFile();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			logFile = dirPath + File.separator + "Classes.txt";
			FileUtils.execCommand(cmd, logFile, lines);
		}
	}

	//判断条件是否为空
	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	//判断字符串是否为32位的MD5
	public static boolean isMd5Hex(final String str) {
		// Only lowercase hex digits pass, so a 32-character uppercase hash returns false.
		boolean result = false;
		if (str == null || str.length() != 32) {
			return result;
		}
		final char[] chars = str.toCharArray();
		if (chars != null && chars.length == 32) {
			int i = 0;
			while (i < chars.length) {
				final char c = chars[i];
				if (c < '0' || c > '9') {
					if ((c < 'a' || c > 'f')) {
						return result;
					}
				}
				++i;
			}
			result = true;
		}
		return result;
	}
	

	/**
	 * Needs an exact line match, unlike containsLine, which matches any substring.
	 */
	public static boolean hasAliPayDaiKou(ArrayList classNames) {
		return containsExactLine(classNames, "CheckAliPayDaiKou");
	}

	/**
	 * A null list gives false; each element is cast to String.
	 */
	public static boolean containsLine(final ArrayList lines, final String text) {
		if (lines != null) {
			for (final Object obj : lines) {
				final String tmp = (String)obj;
				if (tmp.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	//读取某一路径下的数据，分行存成字符串，用来解析
	public static ArrayList readLines(final String path) {
		// If the file cannot be opened or read, the error is printed and the lines read so far
		// (possibly none) are returned, so the result is never null.
		final ArrayList result = new ArrayList(100);
		InputStream stream = null;
		try {
			stream = new FileInputStream(path);
			final InputStreamReader reader = new InputStreamReader(stream);
			final BufferedReader bufferedReader = new BufferedReader(reader);
			for (String dataString = bufferedReader.readLine(); dataString != null; dataString = bufferedReader.readLine()) {
				result.add(dataString.trim());
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	
	/**
	 * Output lines are not collected, only appended to filePath.
	 */
	public static void runCommandToFile(final String command, final String filePath) {
		FileUtils.execCommand(command, filePath, null);
	}

	public static boolean hasPushProvider(final ArrayList list) {
		return containsExactLine(list, "CheckPushProvider");
	}

	/**
	 * Equality, not substring, so a line with trailing text does not match; a null list gives
	 * false.
	 */
	private static boolean containsExactLine(final ArrayList lines,
			 final String line) {
		boolean result = false;
		if (lines != null) {
			for (Object obj : lines) {
				final String tmp = (String) obj;
				if (tmp.equals(line)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	//创建目录并拼接路径
	public static String joinPath(final String path, final String path2) {
		// Creates the first directory tree as a side effect, then joins with a backslash. A null
		// or empty path, or an empty path2, gives null; a null path2 throws NullPointerException.
		String result = null;
		if (path != null && path.length() > 0 && path2.length() > 0) {
			new File(path).mkdirs();
			result = path + "\\" + path2;
		}
		return result;
	}

	/**
	 * Each line splits on single spaces and is kept only with exactly two parts: "a b" maps a to
	 * b, while "a  b" splits into three parts and is skipped. Later keys overwrite earlier ones,
	 * and a missing file gives an empty map.
	 */
	public static Map readPropertyMap(final String path) {
		final Map result = new HashMap();
		if (new File(path).exists()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(path);
				final InputStreamReader reader = new InputStreamReader(stream);
				final BufferedReader bufferedReader = new BufferedReader(reader);
				for (String dataString = bufferedReader.readLine(); dataString != null; dataString = bufferedReader.readLine()) {
					final String[] split = dataString.split(" ");
					if (split.length == 2) {
						result.put(split[0], split[1]);
					}
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (stream != null) {
					try {
						stream.close();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	public static String stripApkSuffix(final String filePath) {
		// Uses the first ".apk", falling back to ".APK"; mixed case is not matched.
		// "C:\x\game.apk" gives "C:\x\game", and a match at index 0 gives null.
		int dotIndex = filePath.indexOf(".apk");
		if (dotIndex < 0) {
			dotIndex = filePath.indexOf(".APK");
		}
		String result = null;
		if (dotIndex > 0) {
			result = filePath.substring(0, dotIndex);
		}
		return result;
	}

	private static String extractQuoted(final String text) {
		String value = null;
		if (text != null && text.length() > 0) {
			// Takes the last pair of quotes, e.g. name="v" x="abc" gives abc; an opening quote at
			// index 0 is not accepted.
			final int closeQuote = text.lastIndexOf('\"');
			if (closeQuote > 1) {
				final int openQuote = text.lastIndexOf('\"', closeQuote - 1);
				if (openQuote > 0) {
					value = text.substring(openQuote + 1, closeQuote);
				}
			}
		}
		return value;
	}
}
