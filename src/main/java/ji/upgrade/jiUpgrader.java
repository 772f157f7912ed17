/*
 * Marks cached copies of a codebase's archives incomplete in the Java deployment cache, whose root
 * comes from the deployment.user.cachedir property. Callers run init, then go, which chooses by
 * java.version between a flat javapi/v1.0/jar folder (versions starting 1.4 or 1.5) and a 6.0
 * folder of numbered bucket directories. For each archive name it resolves a URL against the
 * codebase, finds candidate index files, and invalidates an entry only when its data file opens as
 * a jar holding one particular class entry. go returns true when at least one entry was
 * invalidated.
 */
package ji.upgrade;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.JarFile;

public class jiUpgrader {
	private PrintStream log;
	private URL codebase = null;
	private String javaVersion = null;
	/**
	 * Comma-separated archive names resolved against codebase; init replaces this default.
	 */
	private String archiveList = "viewone.jar";
	private Properties properties = null;

	public void init(URL codebase, String archiveList, PrintStream logPrintStream, Properties propertiesPassed) {
		this.codebase = codebase;
		log = logPrintStream;
		this.archiveList = archiveList;
		this.properties = propertiesPassed;
	}

	/**
	 * Returns false when codebase, the archive list, the cache property or java.version is
	 * missing, and when any Throwable escapes, whose message is only logged.
	 */
	public boolean go() {
		if (codebase == null) {
			log("ACM unable to purge deployment cache, codebase is null");
			return false;
		}

		if (archiveList == null || archiveList.length() == 0) {
			log("ACM unable to purge deployment cache, archive is null");
			return false;
		}
		log("Attempting to purge plugin cache for codebase " + codebase + ", archive " + archiveList);
		try {
			System.getProperties();
			String homeFolder = System.getProperty("deployment.user.cachedir");

			if (homeFolder == null) {
				log("ACM unable to purge deployment cache, can't determine deployment location");
				return false;
			}
			log("Deployment cache: " + homeFolder);

			javaVersion = System.getProperty("java.version");
			if (javaVersion == null) {
				log("ACM unable to purge deployment cache, can't determine JRE version");
				return false;
			}
			log("Plugin version: " + javaVersion);

			if (isJava14() || isJava15()) {
				return purgeFromDirectory(homeFolder);
			}
			return purgeFromRoot(homeFolder);

		} catch (Throwable t) {
			log("ACM unable to purge Java plugin cache: " + t.getMessage());
		}
		return false;
	}

	private boolean purgeFromDirectory(String homeFolder) {
		boolean result = false;
		File deployFolder = new File(homeFolder, "javapi/v1.0/jar");
		if (deployFolder == null || !deployFolder.isDirectory()) {
			log("Cache directory not valid: " + deployFolder);
			return false;
		}
		log("Found deployment cache as " + deployFolder);
		String[] names = archiveNames();
		for (int archiveNameIdx = 0; archiveNameIdx < names.length; archiveNameIdx++) {
			URL url = null;
			try {
				url = new URL(codebase, names[archiveNameIdx]);
				log("Archive URL " + url);
			} catch (MalformedURLException e) {
				log("ACM unable to purge Java plugin cache - for jar " + names[archiveNameIdx] + ": "
						+ e.getMessage());
				continue;
			}

			int purged = 0;

			try {
				Enumeration cacheFiles = listCacheFiles(deployFolder, url);
				while (cacheFiles.hasMoreElements()) {
					File file = (File) cacheFiles.nextElement();
					// The prefix match also returns data files sharing the key; only index files
					// are parsed.
					if (file.getName().endsWith(".idx") == false) {
						continue;
					}
					CacheEntry entry = new CacheEntry(file, log);
					if (entry.getIncomplete() == 0) {
						// In this layout the data is read from basePath plus .zip.
						if (hasPluginEntry(entry, url, true)) {
							log("ACM attempting to force update of jar " + names[archiveNameIdx]);
							entry.invalidate();
							purged++;
						} else {
							log("ACM plugin cache entry for " + url + " not found in " + entry.getBasePath());
						}
					} else {
						log("Ignoring " + names[archiveNameIdx] + " - already incomplete");
					}
				}
			} catch (Exception t) {
				log("ACM unable to purge Java plugin cache - for jar " + names[archiveNameIdx] + ": "
						+ t.getMessage());
				t.printStackTrace();
				continue;
			}
			if (purged > 0) {
				log(purged + " files purged");
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns false when the file cannot be opened as a jar, printing the stack trace to standard
	 * error, or when the checked entry is absent; check appends .zip to the path.
	 */
	private boolean hasPluginEntry(CacheEntry entry, URL url, boolean check) {
		JarFile jar = null;
		try {
			String path = entry.getBasePath();
			if (check) {
				path += ".zip";
			}
			jar = new JarFile(path);
			if (jar.getEntry("start/jiViewONE.class") != null) {
				log("ACM plugin cache entry for " + url + " found in " + entry.getBasePath());
				return true;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Versions starting 1.4 use the additive hash; all others, 1.5 included, use the one where
	 * host overwrites protocol.
	 */
	private String buildKey(URL url) {
		String key = null;
		if (isJava14()) {
			key = hashedKey(url);
		} else {
			key = plainKey(url);
		}
		log("Key generated: " + key);
		return key;
	}

	/**
	 * Key is the last path segment, a dash, the hex hash with its sign bit cleared, and a dash.
	 * Example: a.jar with hash 31 gives a.jar-1f-.
	 */
	private String hashedKey(URL url) {
		String keyFile = url.getPath();
		int idx;
		if ((idx = keyFile.lastIndexOf("/")) != -1) {
			keyFile = keyFile.substring(idx + 1);
		}
		int urlhash = urlHash(url);
		if (urlhash < 0) {
			urlhash -= Integer.MIN_VALUE;
		}
		return keyFile + "-" + Integer.toString(urlhash, 16) + "-";
	}

	private String plainKey(URL url) {
		String keyFile = url.getPath();
		int idx;
		if ((idx = keyFile.lastIndexOf("/")) != -1) {
			keyFile = keyFile.substring(idx + 1);
		}
		int urlhash = urlHashAssigned(url);
		if (urlhash < 0) {
			urlhash -= Integer.MIN_VALUE;
		}
		return keyFile + "-" + Integer.toString(urlhash, 16) + "-";
	}

	/**
	 * Matches by name prefix only and enumerates the files in listFiles order.
	 */
	private Enumeration listCacheFiles(File deployFolder, URL url) {
		String key = buildKey(url);
		final File[] list = deployFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().startsWith(key);
			}
		});
		return new Enumeration() {
			int index = 0;

			@Override
			public boolean hasMoreElements() {
				return index < list.length;
			}

			@Override
			public Object nextElement() {
				return list[index++];
			}
		};
	}

	private int urlHash(URL url) {
		int urlHash = 0;
		String hash;

		if ((hash = url.getProtocol()) != null) {
			urlHash += hash.hashCode();
		}
		if ((hash = url.getHost()) != null) {
			urlHash += hash.toLowerCase().hashCode();
		}
		if ((hash = url.getFile()) != null) {
			urlHash += hash.hashCode();
		}
		if (url.getPort() == -1) {
			urlHash += url.getDefaultPort();
		} else {
			urlHash += url.getPort();
		}
		if ((hash = url.getRef()) != null) {
			urlHash += hash.hashCode();
		}
		return urlHash;
	}

	private int urlHashAssigned(URL url) {
		int urlHash = 0;
		String hash;

		// Protocol and host hashes are assigned, not added
		if (null != (hash = url.getProtocol())) {
			urlHash = (hash.hashCode());
		}
		if (null != (hash = url.getHost())) {
			urlHash = (hash.toLowerCase().hashCode());
		}
		if (null != (hash = url.getFile())) {
			urlHash += hash.hashCode();
		}
		if (url.getPort() == -1) {
			urlHash += url.getDefaultPort();
		} else {
			urlHash += url.getPort();
		}
		if (null != (hash = url.getRef())) {
			urlHash += hash.hashCode();
		}
		return urlHash;
	}

	private boolean isJava14() {
		if (javaVersion == null) {
			return false;
		}
		if (javaVersion.startsWith("1.4")) {
			return true;
		}
		return false;
	}

	private boolean isJava15() {
		if (javaVersion == null) {
			return false;
		}
		if (javaVersion.startsWith("1.5")) {
			return true;
		}
		return false;
	}

	private void log(String message) {
		if (log != null) {
			log.println(message);
		}
	}

	/**
	 * Trims each name and keeps the first of any duplicates, in order. Example: a.jar, b.jar,a.jar
	 * gives a.jar and b.jar; an empty segment between commas survives as an empty name.
	 */
	private String[] archiveNames() {
		String[] archives = archiveList.split(",");
		ArrayList names = new ArrayList();
		for (int i = 0; i < archives.length; i++) {
			archives[i] = archives[i].trim();
			boolean duplicate = false;
			Iterator iterator = names.iterator();
			while (iterator.hasNext()) {
				String nextName = (String) iterator.next();
				if (nextName.equals(archives[i])) {
					duplicate = true;
					break;
				}
			}
			if (duplicate) {
				log("Duplicate archive entry: " + archives[i]);
			} else {
				names.add(archives[i]);
			}
		}
		String namesArray[] = new String[names.size()];
		namesArray = (String[]) names.toArray(namesArray);
		return namesArray;
	}

	/**
	 * The count of numeric-named subdirectories of the 6.0 folder becomes the bucket count that
	 * CacheEntry.lookup masks with. Only the first usable index file matching each URL is checked,
	 * and the loop stops after the first archive whose entry is invalidated.
	 */
	private boolean purgeFromRoot(String homeFolder) {
		boolean result = false;

		File deployFolder = new File(homeFolder, "6.0");
		log("Found deployment cache root as " + deployFolder);
		if (deployFolder == null || !deployFolder.isDirectory()) {
			log("Cache directory not valid" + deployFolder);
			return false;
		}

		// Numbered subdirectories are the cache buckets
		final String[] cacheSubDirs = deployFolder.list(new FilenameFilter() {
			@Override
			public boolean accept(File file, String filename) {
				try {
					Integer.parseInt(filename);
					log("Accepting dir as deployment cache dir: " + new File(file, filename).getAbsolutePath());
					return true;
				} catch (NumberFormatException nfe) {
					log("Not accepting dir as deployment cache dir: " + new File(file, filename).getAbsolutePath());
					return false;
				}
			}
		});
		if (cacheSubDirs == null) {
			log("ACM unable to purge Java plugin cache - can't determine subdir count");
			return false;
		}

		String[] names = archiveNames();

		for (int archiveNameIdx = 0; archiveNameIdx < names.length; archiveNameIdx++) {
			URL url = null;
			try {
				url = new URL(codebase, names[archiveNameIdx]);
				log("Archive URL " + url);
			} catch (MalformedURLException e) {
				log("ACM unable to purge Java plugin cache - for jar " + names[archiveNameIdx] + ": " + e.getMessage());
				continue;
			}

			try {
				CacheEntry entry = CacheEntry.lookup(url, null, deployFolder, cacheSubDirs.length, log);
				if (entry != null) {
					log("Found idx file: " + entry.getFile());
					// Here the data file is opened at basePath itself, without .zip.
					if (hasPluginEntry(entry, url, false)) {
						log("ACM attempting to force update of jar " + names[archiveNameIdx]);
						entry.invalidate();
						result = true;
						break;
					} else {
						log("ACM plugin cache entry for " + url + " not found in " + entry.getBasePath());
					}
				} else {
					log("ACM plugin cache entry for " + url + " not found");
				}
			} catch (Exception t) {
				log("ACM unable to purge Java plugin cache - for jar " + names[archiveNameIdx] + ": " + t.getMessage());
				t.printStackTrace();
				continue;
			}
		}
		return result;
	}
}
