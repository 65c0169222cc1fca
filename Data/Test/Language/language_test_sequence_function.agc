f := ( x , y ) -> x * y + 1 ;
r := f ( 3 , 4 ) ;
<<OUT>>
## result: <just the context>
## code:
f := ( x , y ) -> x * y + 1 ;
r := f ( 3 , 4 ) ;
## ctx:
{{
  .r	:= 13 ;
  .f	:= ( x , y ) -> x * y + 1 ;
}}
<<NEXT>>
fact := ( n ) -> if ( n <= 1 ) 1 else n * fact ( n - 1 ) ;
r := fact ( 20 ) ;
<<OUT>>
## result: <just the context>
## code:
fact := ( n ) -> if ( n <= 1 ) 
  1
else
  n * fact ( n - 1 ) ;
r := fact ( 20 ) ;
## ctx:
{{
  .r	:= 2432902008176640000 ;
  .fact	:= ( n ) -> if ( n <= 1 ) 
    1
  else
    n * fact ( n - 1 ) ;
}}
<<NEXT>>
first := ( l ) -> {
  foreach ( e : l ) if ( 2 < e ) := e ;
  := undef ;
} ;
a := first ( [ 1 , 5 , 7 ] ) ;
b := first ( [ 1 ] ) ;
<<OUT>>
## result: <just the context>
## code:
first := ( l ) -> {
  foreach ( e : l ) if ( 2 < e ) 
    := e ;
  := undef ;
} ;
a := first ( [ 1 , 5 , 7 ] ) ;
b := first ( [ 1 ] ) ;
## ctx:
{{
  .a	:= 5 ;
  .b	:= undef ;
  .first	:= ( l ) -> {
    foreach ( e : l ) if ( 2 < e ) 
      := e ;
    := undef ;
  } ;
}}
<<NEXT>>
make := ( k ) -> ( x ) -> x + k ;
add3 := make ( 3 ) ;
r := add3 ( 4 ) ;
<<OUT>>
## result: <just the context>
## code:
make := ( k ) -> ( x ) -> x + k ;
add3 := make ( 3 ) ;
r := add3 ( 4 ) ;
## ctx:
{{
  .r	:= 7 ;
  .make	:= ( k ) -> ( x ) -> x + k ;
  .add3	:= ( x ) -> x + k ;
}}
<<NEXT>>
y := 5 ;
g := () -> ? y ;
h := () -> {
  y := 7 ;
  := g ( ) ;
} ;
r := h ( ) ;
<<OUT>>
## result: <just the context>
## code:
y := 5 ;
g := () -> ? y ;
h := () -> {
  y := 7 ;
  := g () ;
} ;
r := h () ;
## ctx:
{{
  .r	:= 7 ;
  .g	:= () -> ? y ;
  .h	:= () -> {
    y := 7 ;
    := g () ;
  } ;
  .y	:= 7 ;
}}
<<NEXT>>
