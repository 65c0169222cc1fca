use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
} ;
l := m . get_meta_signal_list () ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
} ;
l := m . get_meta_signal_list () ;
## ctx:
{{
  .l	:= [ add_meta_signal ( "a" ) ] ;
  .m	:= create_signal_machine () {
    add_meta_signal ( "a" , 1 ) {
    } ;} ;
}}
<<NEXT>>
use AGC ;
use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
  add_meta_signal ( "b" , - 1 ) ;
  add_meta_signal ( "c" , 0 ) ;
  [ "a" , "b" ] --> [ "c" ] ;
} ;
fm := continuous_floating_module ( "left" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ;
fm . frontier_in () { "a" @ 0 ; "b" @ 1 ; } ;
fm . frontier_out () { "c" @ 1:2 ; } ;
am := continuous_anchored_module ( fm ) ;
am . duration ( 1 ) ;
am . width ( 2 ) ;
am . time ( 0 ) ;
am . space ( 0 ) ;
am . update () ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
  add_meta_signal ( "b" , - 1 ) ;
  add_meta_signal ( "c" , 0 ) ;
  [ "a" , "b" ] --> [ "c" ] ;
} ;
fm := continuous_floating_module ( "left" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ;
fm . frontier_in () {
  "a" @ 0 ;
  "b" @ 1 ;
} ;
fm . frontier_out () {
  "c" @ 1:2 ;
} ;
am := continuous_anchored_module ( fm ) ;
am . duration ( 1 ) ;
am . width ( 2 ) ;
am . time ( 0 ) ;
am . space ( 0 ) ;
am . update () ;
## ctx:
{{
  .fm	:= {} ;
  .am	:= {} ;
  .m	:= create_signal_machine () {
    add_meta_signal ( "a" , 1 ) {
    } ;
    add_meta_signal ( "b" , -1 ) {
    } ;
    add_meta_signal ( "c" , 0 ) {
    } ;
    [ "b" , "a" ]	--> [ "c" ] ;} ;
}}
<<NEXT>>
use fr.solraVik.besson.language.library.CA ;
auto := ca () ;
x := auto . state ( "x" , 0 , 0 , 0 ) ;
auto . rule ( "#" , x , "#" , "#" ) ;
auto . rule ( "#" , "#" , x , x ) ;
start := auto . conf () { x @ 3 ; confirm () ; } ;
auto . run ( start , 2 ) ;
auto . debug_print () ;
<<OUT>>
## result: <just the context>
## code:
use fr.solraVik.besson.language.library.CA ;
auto := ca () ;
x := auto . state ( "x" , 0 , 0 , 0 ) ;
auto . rule ( "#" , x , "#" , "#" ) ;
auto . rule ( "#" , "#" , x , x ) ;
start := auto . conf () {
  x @ 3 ;
  confirm () ;
} ;
auto . run ( start , 2 ) ;
auto . debug_print () ;
## ctx:
{{
  .auto	:= {} ;
  .x	:= {} ;
  .start	:= {} ;
}}
<<NEXT>>
use AGC ;
use fr.solraVik.besson.language.library.CA ;
use fr.solraVik.besson.language.library.Discrete_Floating_Module ;
use fr.solraVik.besson.language.library.Discrete_Anchored_Module ;
use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
use fr.solraVik.besson.language.library.FMD ;
auto := ca () ;
df := discrete_floating_module ( "discrete" , "./Data/Test/Language/Modularity/Meta-modules/basic_two_collision.modu" , auto ) ;
da := discrete_anchored_module ( df ) ;
da . duration ( 2 ) ;
da . width ( 4 ) ;
m .= create_signal_machine () { add_meta_signal ( "a" , 1 ) ; } ;
one := continuous_anchored_module ( continuous_floating_module ( "one" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ) ;
two := continuous_anchored_module ( continuous_floating_module ( "two" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ) ;
d := fmd () ;
d . add_module ( one ) ;
d . add_module ( two ) ;
d . composition ( one , two ) . add_link ( "IN_CENTER" , "OUT_CENTER" , 0 , 0 ) ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
use fr.solraVik.besson.language.library.CA ;
use fr.solraVik.besson.language.library.Discrete_Floating_Module ;
use fr.solraVik.besson.language.library.Discrete_Anchored_Module ;
use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
use fr.solraVik.besson.language.library.FMD ;
auto := ca () ;
df := discrete_floating_module ( "discrete" , "./Data/Test/Language/Modularity/Meta-modules/basic_two_collision.modu" , auto ) ;
da := discrete_anchored_module ( df ) ;
da . duration ( 2 ) ;
da . width ( 4 ) ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
} ;
one := continuous_anchored_module ( continuous_floating_module ( "one" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ) ;
two := continuous_anchored_module ( continuous_floating_module ( "two" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , m ) ) ;
d := fmd () ;
d . add_module ( one ) ;
d . add_module ( two ) ;
( d . composition ( one , two ) ) . add_link ( "IN_CENTER" , "OUT_CENTER" , 0 , 0 ) ;
## ctx:
{{
  .auto	:= {} ;
  .df	:= {} ;
  .d	:= {} ;
  .one	:= {} ;
  .da	:= {} ;
  .m	:= create_signal_machine () {
    add_meta_signal ( "a" , 1 ) {
    } ;} ;
  .two	:= {} ;
}}
<<NEXT>>
