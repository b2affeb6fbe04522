/*
 * A producer thread that adds an increasing Integer counter to the shared RequestQueue about every
 * 500 ms. It prints each value with a timestamp and stops only when an exception ends the loop.
 */
package unnamed;

class EnqueueThread extends Thread
{
	RunState pacer = new RunState();

	private RequestQueue q;

	EnqueueThread(RequestQueue q)
	{
		this.q = q;
	}

	public final void run()
	{
		try
		{
			Integer i;
			String dateString;

			int x = 0;

			while (true)
			{
				synchronized (q)
				{
					i = new Integer(x++);

					q.enqueue(i);

					dateString = DateUtil.getTimestamp();

					System.out.println(dateString + "Enqueued i=" + i.toString());
				}

				pacer.pause(500L);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
