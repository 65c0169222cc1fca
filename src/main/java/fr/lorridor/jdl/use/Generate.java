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

	// Part of the calling class simple name after its first '_'
	protected static String get_conference_id(){
		// Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the caller. The
		// package is dropped first, so that fr.lorridor.jdl.use._2018_IUniv_Journal.Generate_2018_IUniv_Journal
		// gives "2018_IUniv_Journal" and fr.lorridor.jdl.use.Generate_Web_Intro gives "Web_Intro".
		// With no '_', indexOf gives -1 and the whole simple name is returned.
		StackTraceElement[] stackTrace =Thread.currentThread().getStackTrace();
		String name = stackTrace[2].getClassName();
		name = name.substring(name.lastIndexOf('.')+1);
		return name.substring(name.indexOf('_')+1);
	}
}
