package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

import fr.solraVik.besson.symbolic_explorer.sm_io.SM_IO;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.misc.ParseCancellationException;

/**
 * Evaluates a .sm parse tree over an SM_Context_Stack: meta-signals and rules go to its machine,
 * signals and commands to its run, variables to the context on top of its stack.
 * Statements return null; rational gives a Rational, string and getid a String (the quotes
 * removed), list_ms a List of String, int_color a Color, optd and sopt a String or null.
 */
public class EvalVisitor extends SM_LanguageBaseVisitor<Object>
{
  private final SM_Context_Stack context;

  public EvalVisitor(SM_Context_Stack context)
  {
    this.context = context;
  }

  /**
   * Parses a whole .sm text. The first lexical or syntax error stops the parse with an
   * IOException whose message starts with "line L:C".
   */
  public static SM_LanguageParser.StartContext parse(SM_LanguageLexer lexer, TokenStream tokens)
      throws IOException
  {
    BaseErrorListener fail = new BaseErrorListener()
    {
      @Override
      public void syntaxError(Recognizer<?, ?> recognizer, Object symbol, int line, int pos,
                              String msg, RecognitionException e)
      {
        throw new ParseCancellationException("line " + line + ":" + pos + " " + msg);
      }
    };
    lexer.removeErrorListeners();
    lexer.addErrorListener(fail);
    SM_LanguageParser parser = new SM_LanguageParser(tokens);
    parser.removeErrorListeners();
    parser.addErrorListener(fail);
    try
    {
      return parser.start();
    }
    catch (ParseCancellationException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  private I_Run run()
  {
    return context.i_run();
  }

  @Override
  public Object visitDefine(SM_LanguageParser.DefineContext ctx)
  {
    context.matching().put(ctx.ID().getText(), visit(ctx.getid()));
    return null;
  }

  /**
   * The body is evaluated once per id, each time in a new context holding the variable.
   */
  @Override
  public Object visitForeach(SM_LanguageParser.ForeachContext ctx)
  {
    for (Object id : (List<?>) visit(ctx.list_ms()))
    {
      context.push(new HashMap<String, Object>(context.matching()));
      context.matching().put(ctx.ID().getText(), id);
      visit(ctx.i_run());
      context.pop();
    }
    return null;
  }

  /**
   * The body is evaluated in a new context. A named context is kept in stackrun after the block
   * and its variables are back the next time the name is used.
   */
  @Override
  public Object visitContext(SM_LanguageParser.ContextContext ctx)
  {
    String name = (String) visit(ctx.optd());
    HashMap<String, Object> match = new HashMap<String, Object>(context.matching());
    if (name != null && context.stackrun(name) != null)
      match.putAll(context.stackrun(name).getMatching());
    context.push(match);
    visit(ctx.i_run());
    SM_Context done = context.pop();
    if (name != null)
      context.getStackrun().put(name, done);
    return null;
  }

  @Override
  public Object visitRemove(SM_LanguageParser.RemoveContext ctx)
  {
    context.matching().remove(ctx.ID().getText());
    return null;
  }

  @Override
  public Object visitResetsys(SM_LanguageParser.ResetsysContext ctx)
  {
    context.empty();
    context.init();
    return null;
  }

  /**
   * Copies a variable into the enclosing context (at top level there is none).
   */
  @Override
  public Object visitExport(SM_LanguageParser.ExportContext ctx)
  {
    SM_Context top = context.pop();
    if (context.peek() != null)
      context.matching().put(ctx.ID().getText(), top.getMatching().get(ctx.ID().getText()));
    context.push(top);
    return null;
  }

  /** Runs for the given duration. */
  @Override
  public Object visitRunrat(SM_LanguageParser.RunratContext ctx)
  {
    run().make_collision_until(run().get_date().add((Rational) visit(ctx.rational())));
    return null;
  }

  /** Runs up to the given date. */
  @Override
  public Object visitRunto(SM_LanguageParser.RuntoContext ctx)
  {
    run().make_collision_until((Rational) visit(ctx.rational()));
    return null;
  }

  @Override
  public Object visitNextone(SM_LanguageParser.NextoneContext ctx)
  {
    run().make_next_collision();
    return null;
  }

  @Override
  public Object visitNextint(SM_LanguageParser.NextintContext ctx)
  {
    run().make_collision_step(Long.parseLong(ctx.INT().getText()));
    return null;
  }

  /** Prints the text, or without one the run in the .sm format. */
  @Override
  public Object visitPrint(SM_LanguageParser.PrintContext ctx)
  {
    String text = (String) visit(ctx.sopt());
    try
    {
      if (text == null)
        SM_IO.write(run(), System.out);
      else
        System.out.println(text);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return null;
  }

  @Override
  public Object visitSavemach(SM_LanguageParser.SavemachContext ctx)
  {
    try
    {
      SM_IO.write(context.i_sm(), (String) visit(ctx.string()));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return null;
  }

  /** Saves the machine with the signals of the initial configuration. */
  @Override
  public Object visitSaveinit(SM_LanguageParser.SaveinitContext ctx)
  {
    I_Run init = context.copy(run());
    init.reset_to_initial_configuration();
    try
    {
      SM_IO.write(init, (String) visit(ctx.string()));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return null;
  }

  /** Saves the machine with the signals at the current date. */
  @Override
  public Object visitSaveconf(SM_LanguageParser.SaveconfContext ctx)
  {
    try
    {
      SM_IO.write(run(), (String) visit(ctx.string()));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return null;
  }

  /** Saves the current configuration in the .sm and in the LaTeX format. */
  @Override
  public Object visitSaveall(SM_LanguageParser.SaveallContext ctx)
  {
    try
    {
      SM_IO.write(run(), (String) visit(ctx.string()));
      SM_IO.write_LaTeX(run(), (String) visit(ctx.string()));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return null;
  }

  /** Evaluates another .sm file on the same machine, run and contexts. */
  @Override
  public Object visitLoad(SM_LanguageParser.LoadContext ctx)
  {
    String file = File_Util.ensureSuffix((String) visit(ctx.string()), SM_IO.EXTENSION_SM);
    try (InputStream in = new FileInputStream(file))
    {
      SM_LanguageLexer lexer = new SM_LanguageLexer(CharStreams.fromStream(in));
      visit(parse(lexer, new CommonTokenStream(lexer)));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(file + ": " + e.getMessage(), e);
    }
    return null;
  }

  @Override
  public Object visitMeta_signal(SM_LanguageParser.Meta_signalContext ctx)
  {
    Color color = null;
    for (SM_LanguageParser.Meta_optContext opt : ctx.meta_opt())
      color = (Color) visit(opt);
    context.i_sm().add_meta_signal((String) visit(ctx.string()), (Rational) visit(ctx.rational()), color);
    return null;
  }

  /** The only option is the color (c = 0xRRGGBB). */
  @Override
  public Object visitMeta_opt(SM_LanguageParser.Meta_optContext ctx)
  {
    return visit(ctx.int_color());
  }

  @Override
  public Object visitInt_color(SM_LanguageParser.Int_colorContext ctx)
  {
    return new Color(Integer.parseInt(ctx.HEX().getText().substring(2), 16));
  }

  @Override
  public Object visitOptidfull(SM_LanguageParser.OptidfullContext ctx)
  {
    return ctx.ID().getText();
  }

  @Override
  public Object visitOptidnull(SM_LanguageParser.OptidnullContext ctx)
  {
    return null;
  }

  @Override
  public Object visitSopt(SM_LanguageParser.SoptContext ctx)
  {
    return ctx.string() == null ? null : visit(ctx.string());
  }

  @Override
  public Object visitRuleinit(SM_LanguageParser.RuleinitContext ctx)
  {
    run().add_signal((String) visit(ctx.getid()), (Rational) visit(ctx.rational()));
    return null;
  }

  @Override
  public Object visitRulechange(SM_LanguageParser.RulechangeContext ctx)
  {
    context.i_sm().rule_id(castList(visit(ctx.list_ms(0)))).to_id(castList(visit(ctx.list_ms(1))));
    return null;
  }

  @SuppressWarnings("unchecked")
  private static List<String> castList(Object list)
  {
    return (List<String>) list;
  }

  @Override
  public Object visitList_msfull(SM_LanguageParser.List_msfullContext ctx)
  {
    List<String> ids = new ArrayList<String>();
    for (SM_LanguageParser.GetidContext id : ctx.getid())
      ids.add((String) visit(id));
    return ids;
  }

  @Override
  public Object visitList_msnull(SM_LanguageParser.List_msnullContext ctx)
  {
    return new ArrayList<String>();
  }

  @Override
  public Object visitGetidid(SM_LanguageParser.GetididContext ctx)
  {
    return ctx.ID().getText();
  }

  @Override
  public Object visitGetidcontext(SM_LanguageParser.GetidcontextContext ctx)
  {
    return context.matching().get(ctx.ID().getText());
  }

  @Override
  public Object visitGetidstring(SM_LanguageParser.GetidstringContext ctx)
  {
    return visit(ctx.string());
  }

  @Override
  public Object visitRational(SM_LanguageParser.RationalContext ctx)
  {
    return Rational.value_of(ctx.getText());
  }

  @Override
  public Object visitString(SM_LanguageParser.StringContext ctx)
  {
    String text = ctx.STRING().getText();
    return text.substring(1, text.length() - 1);
  }
}
