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

/**
 * Static helpers for running external commands and reading their line output and text files. Paths
 * are joined with Windows backslashes.
 */
public final class FileUtils {
	
    /**
     * Cached after the first read. readLines returns an empty list, not null, when the file cannot
     * be read, so a failed read is cached as empty and never retried.
     */
    private static ArrayList supportVersionList = null;

    public static String createTempPath(File paramFile) {
        File localFile = paramFile;
        // Gives "<parent>\temp<millis>\". A file with no parent yields the text "null" as the
        // parent part.
        String str = localFile.getParent() + "\\temp" + System.currentTimeMillis() + "\\";
        return str;
    }
    
    /**
     * Returns the only line that starts with keyword. When several match, returns the first that
     * ends with "(option)". With keyword "1.2" and option "pay", "1.2.0(pay)" is chosen over
     * "1.2.0(login)". Otherwise returns null.
     */
    public static String findSupportVersion(String keyword, String option) {
    	String keyword2 = keyword;
        if ((keyword2 == null) || (keyword2.length() <= 0))
            return null;

        if (supportVersionList == null)
            supportVersionList = readLines(".\\data\\support_ver_list.txt");

        ArrayList ver_list = supportVersionList == null ? null : supportVersionList;

        if (ver_list == null) {
            System.out.println("读取.\\data\\support_ver_list.txt失败");
            return null;
        }

        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = ver_list.iterator();
        String tmp;
        while (localIterator.hasNext()) {
            tmp = (String)localIterator.next();
            if (tmp.startsWith(keyword2))
                localArrayList.add(tmp);
        }

        if (localArrayList.size() == 1) {
            return (String)localArrayList.get(0);
        }
        if (localArrayList.size() > 1) {
            for (Iterator localIterator2 = localArrayList.iterator(); localIterator2.hasNext(); ) {
                tmp = (String)localIterator2.next();
                if (tmp.endsWith("(" + option + ")")) {
                    return tmp;
                }
            }
        }
        return null;
    }

	
	/**
	 * The result is always equal to key or is null, so callers can use it as a presence test for a
	 * quoted value on a line containing keyName.
	 */
	public static String findQuotedValue(ArrayList lines, String keyName, String key) {
		Iterator iter = lines.iterator();
		while (iter.hasNext()) {
			String line = (String) iter.next();
			if (!line.contains(keyName)) continue;
			String tmpValue = extractQuoted(line);
			if (tmpValue == null) continue;
			if (tmpValue.equals(key)) {
				String value = extractQuoted(line);
				return value;
			}
	         
		}
		return null;
	}

	//从输入流读取字符顺序并写到额外的字符串集合中
	private static void execCommand(final String command, final String logFile, final ArrayList returnLines) {
		String cmd = command;
		String logFile2 = logFile;
		FileWriter fileWriter = null;
		new StringBuilder("cmd=").append(cmd);
		final Runtime localRuntime = Runtime.getRuntime();
		InputStream stream = null;
		try {
			stream = localRuntime.exec(cmd).getInputStream();
			final InputStreamReader reader = new InputStreamReader(stream);
			final BufferedReader bufferedReader = new BufferedReader(reader);
			if (logFile2 != null && logFile2.length() > 0) {
				fileWriter = new FileWriter(logFile2, true);
			}
			for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
				line = line.trim();
				System.out.print(".");
				if (fileWriter != null) {
					fileWriter.write(line);
					// Writes '\n' after each line. The log file is opened in append mode, so
					// earlier runs are kept.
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

	public static void runCommandAndSave(final String cmd, final ArrayList lines, final String dirPath) {
		String logFile = null;
		if (dirPath == null) {
			FileUtils.execCommand(cmd, logFile, lines);
		}
		else {
			// Output is appended to <dirPath>/Classes.txt.
			final File localFile = new File(dirPath + File.separator + "Classes.txt");
			try {
				if (!localFile.exists()) {
					localFile.createNewFile();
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
		final String cs = str;
		boolean result = false;
		if (cs == null || cs.length() != 32) {
			return result;
		}
		final char[] toCharArray = cs.toCharArray();
		if (toCharArray != null && toCharArray.length == 32) {
			final char[] array;
			final int length = (array = toCharArray).length;
			int i = 0;
			while (i < length) {
				final char c = array[i];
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
	 * Needs a line equal to the marker as a whole; a substring match does not count.
	 */
	public static boolean hasAliPayDaiKou(ArrayList classNames) {
		return containsExactLine(classNames, "CheckAliPayDaiKou");
	}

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
		new StringBuilder("loading:").append(path);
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

	
	public static void runCommandToFile(final String command, final String filePath) {
		FileUtils.execCommand(command, filePath, null);
	}

	public static boolean hasPushProvider(final ArrayList list) {
		return containsExactLine(list, "CheckPushProvider");
	}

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
		final String path3 = path;
		final String path4 = path2;
		String result = null;
		// An empty path2 gives null, and a null path2 throws NullPointerException. Creating the
		// directory for path is a side effect.
		if (path3 != null && path3.length() > 0 && path4.length() > 0) {
			final File localFile = new File(path3);
			localFile.mkdirs();
			result = path3 + "\\" + path4;
		}
		return result;
	}

	public static Map readPropertyMap(final String path) {
		final Map result = new HashMap();
		final File localFile = new File(path);
		if (localFile.exists()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(path);
				final InputStreamReader reader = new InputStreamReader(stream);
				final BufferedReader bufferedReader = new BufferedReader(reader);
				for (String dataString = bufferedReader.readLine(); dataString != null; dataString = bufferedReader.readLine()) {
					// Only lines that split into exactly two tokens on single spaces are kept, so
					// values with spaces or double spaces are dropped. A later duplicate key
					// overwrites the earlier one. A missing file gives an empty map.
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
		final String path = filePath;
		// Cuts at the first ".apk", so "C:\x\game.apk" gives "C:\x\game". ".APK" is tried only
		// when the lowercase form is absent. Mixed case, no match, or a match at index 0 gives
		// null.
		int dotIndex = path.indexOf(".apk");
		if (dotIndex < 0) {
			dotIndex = path.indexOf(".APK");
		}
		String result = null;
		if (dotIndex > 0) {
			result = path.substring(0, dotIndex);
		}
		return result;
	}

	/**
	 * Returns the text between the last two double quotes. A quote at index 0 is never used as the
	 * opening quote.
	 */
	private static String extractQuoted(final String text) {
		String encoded = null;
		String text2 = text;
		if (text2 != null && text2.length() > 0) {
			final int dotIndex1 = text2.lastIndexOf('\"');
			if (dotIndex1 > 1) {
				final int dotIndex2 = text2.lastIndexOf('\"', dotIndex1 - 1);
				if (dotIndex2 > 0) {
					encoded = text2.substring(dotIndex2 + 1, dotIndex1);
				}
			}
		}
		return encoded;
	}
}
