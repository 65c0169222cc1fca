package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SM_LanguageParser}.
 */
public interface SM_LanguageListener extends SM_LanguageParserListener {
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#i_run}.
   * @param ctx the parse tree
   */
  void enterI_run(SM_LanguageParser.I_runContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#i_run}.
   * @param ctx the parse tree
   */
  void exitI_run(SM_LanguageParser.I_runContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#define}.
   * @param ctx the parse tree
   */
  void enterDefine(SM_LanguageParser.DefineContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#define}.
   * @param ctx the parse tree
   */
  void exitDefine(SM_LanguageParser.DefineContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#foreach}.
   * @param ctx the parse tree
   */
  void enterForeach(SM_LanguageParser.ForeachContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#foreach}.
   * @param ctx the parse tree
   */
  void exitForeach(SM_LanguageParser.ForeachContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#context}.
   * @param ctx the parse tree
   */
  void enterContext(SM_LanguageParser.ContextContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#context}.
   * @param ctx the parse tree
   */
  void exitContext(SM_LanguageParser.ContextContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#remove}.
   * @param ctx the parse tree
   */
  void enterRemove(SM_LanguageParser.RemoveContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#remove}.
   * @param ctx the parse tree
   */
  void exitRemove(SM_LanguageParser.RemoveContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#resetsys}.
   * @param ctx the parse tree
   */
  void enterResetsys(SM_LanguageParser.ResetsysContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#resetsys}.
   * @param ctx the parse tree
   */
  void exitResetsys(SM_LanguageParser.ResetsysContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#export}.
   * @param ctx the parse tree
   */
  void enterExport(SM_LanguageParser.ExportContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#export}.
   * @param ctx the parse tree
   */
  void exitExport(SM_LanguageParser.ExportContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#runrat}.
   * @param ctx the parse tree
   */
  void enterRunrat(SM_LanguageParser.RunratContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#runrat}.
   * @param ctx the parse tree
   */
  void exitRunrat(SM_LanguageParser.RunratContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#runto}.
   * @param ctx the parse tree
   */
  void enterRunto(SM_LanguageParser.RuntoContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#runto}.
   * @param ctx the parse tree
   */
  void exitRunto(SM_LanguageParser.RuntoContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#nextone}.
   * @param ctx the parse tree
   */
  void enterNextone(SM_LanguageParser.NextoneContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#nextone}.
   * @param ctx the parse tree
   */
  void exitNextone(SM_LanguageParser.NextoneContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#nextint}.
   * @param ctx the parse tree
   */
  void enterNextint(SM_LanguageParser.NextintContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#nextint}.
   * @param ctx the parse tree
   */
  void exitNextint(SM_LanguageParser.NextintContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#print}.
   * @param ctx the parse tree
   */
  void enterPrint(SM_LanguageParser.PrintContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#print}.
   * @param ctx the parse tree
   */
  void exitPrint(SM_LanguageParser.PrintContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#savemach}.
   * @param ctx the parse tree
   */
  void enterSavemach(SM_LanguageParser.SavemachContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#savemach}.
   * @param ctx the parse tree
   */
  void exitSavemach(SM_LanguageParser.SavemachContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#saveinit}.
   * @param ctx the parse tree
   */
  void enterSaveinit(SM_LanguageParser.SaveinitContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#saveinit}.
   * @param ctx the parse tree
   */
  void exitSaveinit(SM_LanguageParser.SaveinitContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#saveconf}.
   * @param ctx the parse tree
   */
  void enterSaveconf(SM_LanguageParser.SaveconfContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#saveconf}.
   * @param ctx the parse tree
   */
  void exitSaveconf(SM_LanguageParser.SaveconfContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#saveall}.
   * @param ctx the parse tree
   */
  void enterSaveall(SM_LanguageParser.SaveallContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#saveall}.
   * @param ctx the parse tree
   */
  void exitSaveall(SM_LanguageParser.SaveallContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#load}.
   * @param ctx the parse tree
   */
  void enterLoad(SM_LanguageParser.LoadContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#load}.
   * @param ctx the parse tree
   */
  void exitLoad(SM_LanguageParser.LoadContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#meta_signal}.
   * @param ctx the parse tree
   */
  void enterMeta_signal(SM_LanguageParser.Meta_signalContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#meta_signal}.
   * @param ctx the parse tree
   */
  void exitMeta_signal(SM_LanguageParser.Meta_signalContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#meta_opt}.
   * @param ctx the parse tree
   */
  void enterMeta_opt(SM_LanguageParser.Meta_optContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#meta_opt}.
   * @param ctx the parse tree
   */
  void exitMeta_opt(SM_LanguageParser.Meta_optContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#int_color}.
   * @param ctx the parse tree
   */
  void enterInt_color(SM_LanguageParser.Int_colorContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#int_color}.
   * @param ctx the parse tree
   */
  void exitInt_color(SM_LanguageParser.Int_colorContext ctx);
  /**
   * Enter a parse tree produced by the {@code optidfull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   */
  void enterOptidfull(SM_LanguageParser.OptidfullContext ctx);
  /**
   * Exit a parse tree produced by the {@code optidfull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   */
  void exitOptidfull(SM_LanguageParser.OptidfullContext ctx);
  /**
   * Enter a parse tree produced by the {@code optidnull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   */
  void enterOptidnull(SM_LanguageParser.OptidnullContext ctx);
  /**
   * Exit a parse tree produced by the {@code optidnull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   */
  void exitOptidnull(SM_LanguageParser.OptidnullContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#sopt}.
   * @param ctx the parse tree
   */
  void enterSopt(SM_LanguageParser.SoptContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#sopt}.
   * @param ctx the parse tree
   */
  void exitSopt(SM_LanguageParser.SoptContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#ruleinit}.
   * @param ctx the parse tree
   */
  void enterRuleinit(SM_LanguageParser.RuleinitContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#ruleinit}.
   * @param ctx the parse tree
   */
  void exitRuleinit(SM_LanguageParser.RuleinitContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#rulechange}.
   * @param ctx the parse tree
   */
  void enterRulechange(SM_LanguageParser.RulechangeContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#rulechange}.
   * @param ctx the parse tree
   */
  void exitRulechange(SM_LanguageParser.RulechangeContext ctx);
  /**
   * Enter a parse tree produced by the {@code list_msfull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   */
  void enterList_msfull(SM_LanguageParser.List_msfullContext ctx);
  /**
   * Exit a parse tree produced by the {@code list_msfull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   */
  void exitList_msfull(SM_LanguageParser.List_msfullContext ctx);
  /**
   * Enter a parse tree produced by the {@code list_msnull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   */
  void enterList_msnull(SM_LanguageParser.List_msnullContext ctx);
  /**
   * Exit a parse tree produced by the {@code list_msnull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   */
  void exitList_msnull(SM_LanguageParser.List_msnullContext ctx);
  /**
   * Enter a parse tree produced by the {@code getidid}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void enterGetidid(SM_LanguageParser.GetididContext ctx);
  /**
   * Exit a parse tree produced by the {@code getidid}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void exitGetidid(SM_LanguageParser.GetididContext ctx);
  /**
   * Enter a parse tree produced by the {@code getidcontext}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void enterGetidcontext(SM_LanguageParser.GetidcontextContext ctx);
  /**
   * Exit a parse tree produced by the {@code getidcontext}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void exitGetidcontext(SM_LanguageParser.GetidcontextContext ctx);
  /**
   * Enter a parse tree produced by the {@code getidstring}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void enterGetidstring(SM_LanguageParser.GetidstringContext ctx);
  /**
   * Exit a parse tree produced by the {@code getidstring}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   */
  void exitGetidstring(SM_LanguageParser.GetidstringContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#start}.
   * @param ctx the parse tree
   */
  void enterStart(SM_LanguageParser.StartContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#start}.
   * @param ctx the parse tree
   */
  void exitStart(SM_LanguageParser.StartContext ctx);
  /**
   * Enter a parse tree of type {@link SM_LanguageParser.RationalContext}.
   * @param ctx the parse tree
   */
  void enterRational(SM_LanguageParser.RationalContext ctx);
  /**
   * Exit a parse tree of type {@link SM_LanguageParser.RationalContext}.
   * @param ctx the parse tree
   */
  void exitRational(SM_LanguageParser.RationalContext ctx);
  /**
   * Enter a parse tree of type {@link SM_LanguageParser.DenominatorContext}.
   * @param ctx the parse tree
   */
  void enterDenominator(SM_LanguageParser.DenominatorContext ctx);
  /**
   * Exit a parse tree of type {@link SM_LanguageParser.DenominatorContext}.
   * @param ctx the parse tree
   */
  void exitDenominator(SM_LanguageParser.DenominatorContext ctx);
  /**
   * Enter a parse tree produced by {@link SM_LanguageParser#string}.
   * @param ctx the parse tree
   */
  void enterString(SM_LanguageParser.StringContext ctx);
  /**
   * Exit a parse tree produced by {@link SM_LanguageParser#string}.
   * @param ctx the parse tree
   */
  void exitString(SM_LanguageParser.StringContext ctx);
}
