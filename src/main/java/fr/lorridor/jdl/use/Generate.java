package fr.lorridor.jdl.use;

import fr.lorridor.jdl.I_Directory_Constant;

/**
 The abstract Class Generate is the base class for driver applications.
 */
public abstract class Generate implements I_Directory_Constant {

	protected static  final String _JDL_BASE="/home/user/";
	protected static  final String DIR_ARCHIVE=_JDL_BASE+"Recherche/Publications/_Archives";
	protected static  final String DIR_DRAFT = _JDL_BASE+"Recherche/Draft/";
	protected static  final String DIR_PUBLICATION= _JDL_BASE+"Recherche/Publications/";
	protected static  final String DIR_SUBMISSION= _JDL_BASE+"Recherche/Submissions/";

	// Part of the calling class name after its first '_'
	protected static String get_conference_id(){
		// Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the caller. For a
		// call from the static initialiser of fr.lorridor.jdl.use.Generate_Web_Intro, the
		// first '_' is in "lorridor", which gives "orleans.jdl.use.Generate_Web_Intro". With
		// no '_', indexOf gives -1 and the whole name is returned.
		StackTraceElement[] stackTrace =Thread.currentThread().getStackTrace();
		String name = stackTrace[2].getClassName();
		return name.substring(name.indexOf('_')+1);
	}
}
