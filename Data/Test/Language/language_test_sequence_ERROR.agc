x := 1 +  ;
<<OUT>>
LEXICAL ERROR: line 1:10 mismatched input ';' expecting {'(', '.', '<', '-', '!', '#', '{', '[', '::', '..', '?', '{{', 'true', 'false', 'error', 'undef', 'void', BINARY, OCTAL, HEXADECIMAL, DECIMAL, ID, STRING, CHAR}
<<NEXT>>
x := "a" + 1 ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Type_Error: ERROR at line 1 of x := "a" + 1 ;

expecting number as left operand: "a"
at line 1 of x := "a" + 1 ;


<<NEXT>>
c .= 1 ;
c := 2 ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Constant_Assignment: Affectation to constant id: c
at line 1 of c .= 1 ;
c := 2 ;


<<NEXT>>
f := ( x ) -> x ;
r := f ( ) ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Argument_Missing: There not enough argument for the call
	function:x
	Argument unvalueable:x
at line 2 of f := ( x ) -> x ;
r := f ( ) ;


<<NEXT>>
while ( 1 ) x := 2 ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Type_Error: ERROR at line 1 of while ( 1 ) x := 2 ;

Error boolean expected for condition not 1
at line 1 of while ( 1 ) x := 2 ;


<<NEXT>>
l := [ 1 ] ;
l [ 3 ] := 2 ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Impossible_Operation: impossible operation index out of list 3
at line 2 of l := [ 1 ] ;
l [ 3 ] := 2 ;


<<NEXT>>
use nowhere ;
<<OUT>>
ERROR
fr.lorridor.jdl.language.exception.Exception_Impossible_Operation: impossible operation Impossible to load library nowhere
at line 1 of use nowhere ;


<<NEXT>>
