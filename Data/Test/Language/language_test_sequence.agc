x := 12 / 5 + 2 ;
y := 10 - ( 4 - 3 ) ;
z := 0x1F * 0b10 % 7 ;
q := - 47 /% 13 ;
r := 3:6 ;
<<OUT>>
## result: <just the context>
## code:
x := 12 / 5 + 2 ;
y := 10 - ( 4 - 3 ) ;
z := 31 * 2 % 7 ;
q := - 47 /% 13 ;
r := 1:2 ;
## ctx:
{{
  .q	:= -3 ;
  .r	:= 1:2 ;
  .x	:= 22:5 ;
  .y	:= 9 ;
  .z	:= 6 ;
}}
<<NEXT>>
b := ! false || false && false ;
c := 12 <= 120 < 230 ;
d := "ab" _ 'c' _ 1 ;
e := [ 1 , 'a' ] _ [ "b" ] ;
f := # e ;
<<OUT>>
## result: <just the context>
## code:
b := ! false || false && false ;
c := 12 <= 120 < 230 ;
d := "ab" _ 'c' _ 1 ;
e := [ 1 , 'a' ] _ [ "b" ] ;
f := # e ;
## ctx:
{{
  .b	:= true ;
  .c	:= true ;
  .d	:= "abc1" ;
  .e	:= [ 1 , 'a' , "b" ] ;
  .f	:= 3 ;
}}
<<NEXT>>
s := "say \"hi\"\n\\" ;
print ( s ) ;
println ( ) ;
println ( "x = " , 3 / 4 ) ;
<<OUT>>
say "hi"
\
x = 3:4
## result: <just the context>
## code:
s := "say \"hi\"\n\\" ;
print ( s ) ;
println () ;
println ( "x = " , 3 / 4 ) ;
## ctx:
{{
  .s	:= "say \"hi\"\n\\" ;
}}
<<NEXT>>
b := true ;
n := 0 ;
while ( b ) {
  n := n + 1 ;
  b := n < 3 ;
} ;
do n := n - 1 while ( 0 < n ) ;
<<OUT>>
## result: <just the context>
## code:
b := true ;
n := 0 ;
while ( b ) {
  n := n + 1 ;
  b := n < 3 ;
} ;
do n := n - 1 while ( 0 < n ) ;
## ctx:
{{
  .b	:= false ;
  .n	:= 0 ;
}}
<<NEXT>>
l := [ 1 , 2 , 3 ] ;
l [ 1 ] := 20 ;
s := 0 ;
foreach ( e : l ) s := s + e ;
foreach ( i : 1 ... 4 ) print ( i , " " ) ;
m := if ( s < 10 ) "small" else "big" ;
u := l [ 5 ] ;
<<OUT>>
1 2 3 4 ## result: <just the context>
## code:
l := [ 1 , 2 , 3 ] ;
l [ 1 ]  := 20 ;
s := 0 ;
foreach ( e : l ) s := s + e ;
foreach ( i : 1 ... 4 ) print ( i , " " ) ;
m := if ( s < 10 ) 
  "small"
else
  "big" ;
u := l [ 5 ]  ;
## ctx:
{{
  .s	:= 24 ;
  .u	:= undef ;
  .l	:= [ 1 , 20 , 3 ] ;
  .m	:= "big" ;
}}
<<NEXT>>
// comments are skipped
a := error ; /* also
 block comments */
v := void ;
w := undef ;
<<OUT>>
## result: <just the context>
## code:
a := error ;
v := void ;
w := undef ;
## ctx:
{{
  .a	:= error ;
  .v	:= void ;
  .w	:= undef ;
}}
<<NEXT>>
