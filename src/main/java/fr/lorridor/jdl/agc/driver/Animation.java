package fr.lorridor.jdl.agc.driver;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import fr.lorridor.jdl.agc.driver.concrete.Driver_Buffered_Image;
import fr.lorridor.jdl.util.File_Util;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class Animation
{
  public final static int DELAY_DEFAULT = 100;
  public final static String EXTENSION = ".gif"; //$NON-NLS-1$


  private int                   delay = Animation.DELAY_DEFAULT;

  private Iterable <BufferedImage> images;

  public Animation(
    final I_Animation_Sequence images)
  {
    this.images = images;
  }

  /**
   * @return the delay
   */
  public int get_delay()
  {
    return this.delay;
  }

  /**
   * @param delay
   *          the delay to set
   */
  public void set_delay(
    final int delay)
  {
    this.delay = delay;
  }

  /**
   * @throws IOException when the file cannot be created or written.
   */
  public void write_animation(
    final String file_name) throws IOException
  {
    final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
    // The .gif suffix is added when the name lacks it.
    final String name = File_Util.ensureSuffix(file_name, Animation.EXTENSION);
    boolean written = encoder.start(name);
    // Delay and transparency are set before any frame is added, so every frame uses them.
    encoder.setDelay(this.delay);
    // Pixels of Driver_Buffered_Image.COLOR_TRANSPARENCY become transparent in the animation.
    encoder.setTransparent(Driver_Buffered_Image.COLOR_TRANSPARENCY);
    for (final BufferedImage image : images)
    {
      written &= encoder.addFrame(image);
    }
    // finish closes the file, so it runs even after a failed frame.
    if (!encoder.finish() || !written)
    {
      throw new IOException("Cannot write the animation " + name);
    }
  }
}
