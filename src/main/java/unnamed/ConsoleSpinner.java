package unnamed;

/**
 * <p>
 * Title: ConsoleSpinner.java
 * </p>
 * <p>
 * Description: Keeps redrawing the prompt followed by asterisks on the current console line
 * </p>
 */
class ConsoleSpinner
  extends Thread
{
  /**
   * The loop ends once this is set to false, checked about every 20 ms.
   */
  volatile boolean running;

  private final ConsoleLineReader reader;

  ConsoleSpinner(ConsoleLineReader reader)
  {
    this.reader = reader;
    this.running = true;
  }

  public final void run()
  {
    while (this.running)
    {
      // "\r" returns to the line start. Asterisks overwrite anything typed after the prompt, then
      // the prompt is printed again so the cursor sits right after it.
      System.out.print("\r" + this.reader.getPrompt() + "*******************" + "\r" + this.reader.getPrompt());
      System.out.flush();
      try
      {
        // Interruption is ignored; only clearing running stops the thread.
        Thread.sleep(20);
      }
      catch (InterruptedException e)
      {
      }
    }
  }
}
