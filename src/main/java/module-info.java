/**
 * Java library configuration.
 * 
 * Exported packages are the ones exploitable by clients of the library.
 * 
 */
open module fr.lorridor.jdl 
{
	/* Library dependencies (current and transitive). */
	requires transitive java.desktop ;	
	requires jdk.unsupported ;
	requires org.antlr.antlr4.runtime ; 
	requires org.junit.jupiter.api ;
	requires transitive junit ;
	requires pdfbox.app;
	requires itextpdf;
	requires animated.gif.lib;
	requires static lombok;
	requires java.base;

	/* Client-accessible packages. */
	exports fr.lorridor.jdl.agc;
	// Because the module is declared open, every package, exported or not, stays reachable through
	// reflection at run time.
	exports fr.lorridor.jdl.agc.exception;
	exports fr.lorridor.jdl.agc.run;
	exports fr.lorridor.jdl.agc.driver_ancient;
	exports fr.lorridor.jdl.base;
	exports fr.lorridor.jdl.use;
	exports fr.lorridor.jdl.agc.driver;
}
