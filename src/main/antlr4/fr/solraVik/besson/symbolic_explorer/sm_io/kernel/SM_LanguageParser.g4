/*
 * The .sm language: a signal machine, the signals of its run and commands on that run.
 * It reads back what SM_IO.write writes:
 *   < "a", 1/2, c = 0xFF0000 > ;       meta-signal: id, speed, options (c = color)
 *   < "a", "b"> -> <"c"> ;             collision rule
 *   "a" @ 3/4;                          signal of the run at a position
 * Commands: define x = "a"; foreach x in <"a","b"> { ... } ; context [name] { ... } ;
 * remove x; export x; reset; run 1/2; run to 3; next; next 4; print ["text"];
 * savemach|saveinit|saveconf|saveall "file"; load "file"; $x is the value of variable x.
 * Evaluated by EvalVisitor over SM_Context_Stack.
 */
parser grammar SM_LanguageParser;

options { tokenVocab = SM_LanguageLexer; }

i_run       : ( define | foreach | context | remove | resetsys | export | runrat | runto
              | nextone | nextint | print | savemach | saveinit | saveconf | saveall | load
              | meta_signal | ruleinit | rulechange )* ;

define      : DEFINE ID EQUAL getid SEMI ;
foreach     : FOREACH ID IN LT list_ms GT LBRACE i_run RBRACE ;
context     : CONTEXT optd LBRACE i_run RBRACE ;
remove      : REMOVE ID SEMI ;
resetsys    : RESET SEMI ;
export      : EXPORT ID SEMI ;
runrat      : RUN rational SEMI ;
runto       : RUN TO rational SEMI ;
nextone     : NEXT SEMI ;
nextint     : NEXT INT SEMI ;
print       : PRINT sopt SEMI ;
savemach    : SAVEMACH string SEMI ;
saveinit    : SAVEINIT string SEMI ;
saveconf    : SAVECONF string SEMI ;
saveall     : SAVEALL string SEMI ;
load        : LOAD string SEMI ;

meta_signal : LT string COMMA rational ( COMMA meta_opt )* GT SEMI ;
meta_opt    : ID EQUAL int_color ;
int_color   : HEX ;

optd        : ID                            # optidfull
            |                               # optidnull
            ;
sopt        : string? ;

ruleinit    : getid AT rational SEMI ;
rulechange  : LT list_ms GT ARROW LT list_ms GT SEMI ;

list_ms     : getid ( COMMA getid )*        # list_msfull
            |                               # list_msnull
            ;
getid       : ID                            # getidid
            | DOLLAR ID                     # getidcontext
            | string                        # getidstring
            ;

start       : i_run EOF ;

rational    : MINUS? INT denominator? ;
denominator : SLASH INT ;
string      : STRING ;
