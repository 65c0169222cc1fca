x := 1 ;
<<OUT>>
<<NEXT>>
