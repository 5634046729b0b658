/*
 * Posted by BackgroundLoader to the UI thread to show the decoded bitmap; any exception here is
 * swallowed.
 */
package ru.ps.tibetastrology;

class BackgroundImageSetter implements Runnable
{
	final BackgroundLoader loader;

	BackgroundImageSetter(final BackgroundLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		try
		{
			loader.activity.background.setImageBitmap(loader.activity.backgroundBitmap);
		}
		catch (Exception ex)
		{
		}
	}
}
