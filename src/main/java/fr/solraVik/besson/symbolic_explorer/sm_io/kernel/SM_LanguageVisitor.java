package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link SM_LanguageParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface SM_LanguageVisitor<T> extends SM_LanguageParserVisitor<T> {
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#i_run}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitI_run(SM_LanguageParser.I_runContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#define}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitDefine(SM_LanguageParser.DefineContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#foreach}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitForeach(SM_LanguageParser.ForeachContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#context}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitContext(SM_LanguageParser.ContextContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#remove}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRemove(SM_LanguageParser.RemoveContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#resetsys}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitResetsys(SM_LanguageParser.ResetsysContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#export}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitExport(SM_LanguageParser.ExportContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#runrat}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRunrat(SM_LanguageParser.RunratContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#runto}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRunto(SM_LanguageParser.RuntoContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#nextone}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitNextone(SM_LanguageParser.NextoneContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#nextint}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitNextint(SM_LanguageParser.NextintContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#print}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitPrint(SM_LanguageParser.PrintContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#savemach}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitSavemach(SM_LanguageParser.SavemachContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#saveinit}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitSaveinit(SM_LanguageParser.SaveinitContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#saveconf}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitSaveconf(SM_LanguageParser.SaveconfContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#saveall}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitSaveall(SM_LanguageParser.SaveallContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#load}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitLoad(SM_LanguageParser.LoadContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#meta_signal}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitMeta_signal(SM_LanguageParser.Meta_signalContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#meta_opt}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitMeta_opt(SM_LanguageParser.Meta_optContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#int_color}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitInt_color(SM_LanguageParser.Int_colorContext ctx);
  /**
   * Visit a parse tree produced by the {@code optidfull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitOptidfull(SM_LanguageParser.OptidfullContext ctx);
  /**
   * Visit a parse tree produced by the {@code optidnull}
   * labeled alternative in {@link SM_LanguageParser#optd}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitOptidnull(SM_LanguageParser.OptidnullContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#sopt}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitSopt(SM_LanguageParser.SoptContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#ruleinit}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRuleinit(SM_LanguageParser.RuleinitContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#rulechange}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRulechange(SM_LanguageParser.RulechangeContext ctx);
  /**
   * Visit a parse tree produced by the {@code list_msfull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitList_msfull(SM_LanguageParser.List_msfullContext ctx);
  /**
   * Visit a parse tree produced by the {@code list_msnull}
   * labeled alternative in {@link SM_LanguageParser#list_ms}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitList_msnull(SM_LanguageParser.List_msnullContext ctx);
  /**
   * Visit a parse tree produced by the {@code getidid}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitGetidid(SM_LanguageParser.GetididContext ctx);
  /**
   * Visit a parse tree produced by the {@code getidcontext}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitGetidcontext(SM_LanguageParser.GetidcontextContext ctx);
  /**
   * Visit a parse tree produced by the {@code getidstring}
   * labeled alternative in {@link SM_LanguageParser#getid}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitGetidstring(SM_LanguageParser.GetidstringContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#start}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitStart(SM_LanguageParser.StartContext ctx);
  /**
   * Visit a parse tree of type {@link SM_LanguageParser.RationalContext}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitRational(SM_LanguageParser.RationalContext ctx);
  /**
   * Visit a parse tree of type {@link SM_LanguageParser.DenominatorContext}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitDenominator(SM_LanguageParser.DenominatorContext ctx);
  /**
   * Visit a parse tree produced by {@link SM_LanguageParser#string}.
   * @param ctx the parse tree
   * @return the visitor result
   */
  T visitString(SM_LanguageParser.StringContext ctx);
}
