package valritor.io;

/**
 * One archive of a loader: its name, the packages it holds (such as "a/b/*"), the paths it is found
 * at and how its resources are served.
 */
public class JarInfo {
   private String name;
   private String[] packages;
   /**
    * Archives made by BaseJarClassLoader have exactly one path, their URL.
    */
   private String[] paths;
   /**
    * Set when the archive holds the loader's own class file.
    */
   private boolean providedByParent;
   /**
    * Set when the parent already finds the archive's first file.
    */
   private boolean sharedWithParent;
   // 0 undecided, 3 served by the parent loader
   private int loadState = 0;

   public JarInfo(String name, String[] packages, String[] paths, boolean providedByParent, boolean sharedWithParent) {
      this.name = name;
      // The arrays are kept and returned as given, so a change a caller makes to them shows here.
      this.packages = packages;
      this.paths = paths;
      this.providedByParent = providedByParent;
      this.sharedWithParent = sharedWithParent;
   }

   public String getName() {
      return this.name;
   }

   public String[] getPackages() {
      return this.packages;
   }

   public int getPathCount() {
      return this.paths.length;
   }

   public String getPath(int index) {
      return this.paths[index];
   }

   public int getLoadState() {
      return this.loadState;
   }

   public void setLoadState(int loadState) {
      this.loadState = loadState;
   }

   public boolean isProvidedByParent() {
      return this.providedByParent;
   }

   public boolean isSharedWithParent() {
      return this.sharedWithParent;
   }
}
