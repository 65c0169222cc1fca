// bounce.agc on the older kernel: the machine comes from create_signal_machine_OLD.
// From the project root: java -cp "target/classes:target/lib/*" fr.solraVik.jdl.OLD.agc.run.Run_AGC_OLD Data/Example/Script/bounce_OLD.agc
use AGC ;
machine .= create_signal_machine_OLD () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "go" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "back" , -1:2 ) { "color" => "blue" ; } ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
  [ "back" , "wall" ] --> [ "wall" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "wall" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 40 ) ;
r . export ( "svg" , "./Output/Example/bounce_OLD" , { . scale := 10 ; } ) ;
println ( machine . to_string () ) ;
