package fr.lorridor.jdl.util;

// Generic file utility static functions
public final class File_Util {
    private File_Util(){
      //cannot instanciate
    }
    /**
     * Appends only when missing: "a" becomes "a.agc", while "a.agc" is unchanged.
     */
    public static String ensureSuffix(String file_name, String suffix){
        return  file_name.endsWith(suffix)? file_name : file_name+suffix;
    }
}
