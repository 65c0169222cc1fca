c := {
  n := 1 ;
  m := n + 1 ;
} ;
a := c . m ;
c . x := 2 ;
c :: y := 3 ;
<<OUT>>
## result: <just the context>
## code:
c := {
  n := 1 ;
  m := n + 1 ;
} ;
a := c . m ;
c . x := 2 ;
c :: y := 3 ;
## ctx:
{{
  .a	:= 2 ;
  .c	:= {
    .x	:= 2 ;
    .y	:= 3 ;
    .m	:= 2 ;
    .n	:= 1 ;
  } ;
}}
<<NEXT>>
g :: {
  a := 1 ;
} ;
h := g . a ;
<<OUT>>
## result: <just the context>
## code:
g :: {
  a := 1 ;
} ;
h := g . a ;
## ctx:
{{
  .g	:= {
    .a	:= 1 ;
  } ;
  .h	:= 1 ;
}}
<<NEXT>>
d := {{
  "k" => 1 ;
  2 => "two" ;
}} ;
v := d :: ( < "k" > ) ;
w := d :: ( < 1 + 1 > ) ;
<<OUT>>
## result: <just the context>
## code:
d := {{
  "k" => 1 ;
  2 => "two" ;
}} ;
v := d :: <"k"> ;
w := d :: <1 + 1> ;
## ctx:
{{
  .d	:= {{
    2	=> "two" ;
    "k"	=> 1 ;
  }} ;
  .v	:= 1 ;
  .w	:= "two" ;
}}
<<NEXT>>
k := "x" ;
k => 1 ;
j => 2 ;
v := < k > ;
w := < j > ;
<<OUT>>
## result: <just the context>
## code:
k := "x" ;
k => 1 ;
j => 2 ;
v := <k> ;
w := <j> ;
## ctx:
{{
  .v	:= 1 ;
  .w	:= 2 ;
  .k	:= "x" ;
  "x"	=> 1 ;
  j	=> 2 ;
}}
<<NEXT>>
x := 1 ;
b := {
  x := 2 ;
  . x := 3 ;
  y := .. x ;
} ;
<<OUT>>
## result: <just the context>
## code:
x := 1 ;
b := {
  x := 2 ;
  . x := 3 ;
  y := .. x ;
} ;
## ctx:
{{
  .b	:= {
    .x	:= 3 ;
    .y	:= 2 ;
  } ;
  .x	:= 2 ;
}}
<<NEXT>>
