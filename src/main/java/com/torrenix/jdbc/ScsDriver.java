/*
 * Registers itself with DriverManager when the class loads; the first constructor call extracts
 * the platform's native client library from the driver jar and loads it into the static INSTANCE
 * that every ScsConnection uses. connect turns a jdbc:scs: URL into host, database name, parse
 * type and options, copies them into the caller's Properties and opens a ScsConnection. Other URLs
 * yield null so DriverManager can try other drivers.
 */
package com.torrenix.jdbc;

import com.sun.jna.Native;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Scs Driver
 */
public class ScsDriver implements Driver {

	/**
	 * Loaded by the first constructor call; later constructors see it non-null and skip loading.
	 */
	public static CLib INSTANCE = null; // c函数库

	public static String DEBUG = "true";
	private static Log log = LogFactory.getLog(ScsDriver.class.getName());

	/*
	 * 注册scs jdbc driver到驱动管理器
	 */
	static {
		try {
			// Registering constructs a driver, which loads the native library during class
			// initialization; a failed load is rethrown unchecked and stops the class from
			// initializing.
			DriverManager.registerDriver(new ScsDriver());
		} catch (SQLException E) {
			throw new RuntimeException(
					"Can't register driver!\n"
							+ E.getMessage());
		}
	}



	/**
	 * 根据系统类型加载不同库文件
	 * 
	 * @throws SQLException
	 */
	public ScsDriver() throws SQLException {
		String path = "";
		if (INSTANCE == null) {
			// URI.getPath percent-decodes the jar location, so a folder written with %20 yields a
			// real space.
			path = URI.create(ScsDriver.class.getProtectionDomain().getCodeSource().getLocation().toString())
					.getPath();
			try {
				path = copyLib(path);
				// Set before loading so JNA converts strings to and from UTF-8 for every CLib
				// call.
				System.setProperty("jna.encoding", "UTF-8");
				INSTANCE = Native.loadLibrary(path, CLib.class);
			} catch (ZipException e) {
				e.printStackTrace();
				throw new SQLException("can not load scsdbclient,filepath=" + path);
			} catch (IOException e) {
				e.printStackTrace();
				throw new SQLException("can not load scsdbclient,filepath=" + path);
			}
		}
	}

	/**
	 * 从jar中解压与系统匹配的库文件到jar所在目录,返回库文件路径
	 * 
	 * @param jarFilePath
	 * @throws ZipException
	 * @throws IOException
	 */
	private static String copyLib(String jarFilePath) throws ZipException, IOException {
		String osName = System.getProperty("os.name"); // window or linux
		String osArch = System.getProperty("os.arch"); // 32 or 64
		log.info("os name:" + osName);
		log.info("os arch:" + osArch);
		File file = null; // jar file
		String libPath = null;
		ZipFile zipFile = null;
		ZipInputStream zipInputStream = null;
		ZipEntry zipEntry = null;
		String fileName;
		OutputStream os = null;
		InputStream is = null;
		String libName = null;
		// 支持32位与64位系统
		if (osName.toLowerCase().indexOf("windows") != -1) {
			if (osArch.toLowerCase().indexOf("64") != -1) {
				libName = "scsdb64.dll";
			} else {
				libName = "scsdbx86.dll";
			}
			// URI paths on Windows look like /C:/dir/x.jar, so the leading slash is dropped.
			file = new File(jarFilePath.substring(1));
		} else {
			libName = "libscsdbclient.so";
			file = new File(jarFilePath);
		}
		try {
			zipFile = new ZipFile(file);
			zipInputStream = new ZipInputStream(new FileInputStream(file));
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				fileName = zipEntry.getName();
				// Names must match exactly, so the library must sit at the jar's root.
				if (libName.equals(fileName)) {
					File temp = new File(file.getParent() + File.separator + fileName);
					// The file is rewritten when it is absent or its length differs from the
					// entry's size.
					if (!temp.exists() || temp.length() != zipEntry.getSize()) {
						os = new FileOutputStream(temp);
						is = zipFile.getInputStream(zipEntry);
						int readByte = 0;
						while ((readByte = is.read()) != -1) {
							os.write(readByte);
						}
					}
					// Set whether the file was rewritten or reused; stays null when no entry
					// matched, and that null is returned.
					libPath = temp.getAbsolutePath();
					break;
				}
			}
		} catch (ZipException e) {
			throw e;

		} catch (IOException e) {
			throw e;

		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return libPath;
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		if (parseURL(url) != null) {
			return true;
		}
		return false;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Properties props = parseURL(url);
		// 非本驱动的url
		if (props == null) {
			return null;
		}
		String host = props.getProperty("host");
		String databasename = props.getProperty("databasename");
		String parsetype = props.getProperty("parsetype");
		// From here on the caller's info object is modified: parsetype and each URL option replace
		// any same-named entry already there.
		info.setProperty("parsetype", parsetype);
		// 脚本跟踪
		if (props.getProperty("sqllog") != null) {
			info.setProperty("sqllog", props.getProperty("sqllog"));
		}
		// 热备
		if (props.getProperty("backup") != null) {
			info.setProperty("backup", props.getProperty("backup"));
		}
		// 慢sql日志
		if (props.getProperty("slowQueryTime") != null) {
			info.setProperty("slowQueryTime", props.getProperty("slowQueryTime"));
		}
		// 物理框架下，强制链接使用master或使用slave执行查询
		if (props.getProperty("useSlave") != null) {
			info.setProperty("useSlave", props.getProperty("useSlave"));
		}
		return new ScsConnection(host, databasename, info);
	}

	@Override
	public int getMajorVersion() {
		return 0;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return null;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("暂不支持此接口!");
	}

	public Properties parseURL(String url) {
		// Whitespace is removed everywhere, option values included, and the prefix is matched
		// ignoring case.
		String myUrl = url.replaceAll("\\s", "");
		int startLength = ("jdbc:scs:").length();
		if (!myUrl.regionMatches(true, 0, "jdbc:scs:", 0, startLength)) {
			return null;
		}
		Properties connectionInfo = new Properties();
		// Host and database come from the text between @ and ?, split on colons: in
		// jdbc:scs:p:@h:db?x=1 they are h and db; without a colon the database is empty.
		String[] databaseinfo = myUrl
				.substring(myUrl.indexOf("@") + 1, myUrl.indexOf("?") == -1 ? myUrl.length() : myUrl.indexOf("?"))
				.split(":");
		connectionInfo.put("host", databaseinfo[0]);
		if (databaseinfo.length > 1) {
			connectionInfo.put("databasename", databaseinfo[1]);
		} else {
			connectionInfo.put("databasename", "");
		}
		// In the same example the parse type is p, the text between the prefix and :@.
		connectionInfo.put("parsetype", myUrl.substring(startLength, myUrl.indexOf(":@")));

		if (myUrl.indexOf("?") != -1) {
			String[] param = myUrl.substring(myUrl.indexOf("?") + 1).split("&");
			for (int i = 0; i < param.length; i++) {
				if (param[i].indexOf("=") != -1) {
					// Parts without = are skipped; the key is the text before the first =, and
					// split with -1 keeps empty values, so a= gives an empty string while a=b=c
					// gives b.
					connectionInfo.put(param[i].split("=")[0], param[i].split("=", -1)[1]);
				}
			}
		} else {
			return connectionInfo;
		}

		return connectionInfo;
	}
}
