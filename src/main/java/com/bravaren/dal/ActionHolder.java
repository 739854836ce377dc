package com.bravaren.dal;

/**
 * One tile of an action grid: id, title, background colour, icon and the event run when it is
 * tapped. A tile without an event is shown disabled.
 */
public class ActionHolder
{
	/**
	 * Run when the tile is tapped.
	 */
	public interface ActionHolderEvent
	{
		void onAction();
	}

	private final int id;
	private final String text;
	private final int color;
	private final int imgId;
	private final ActionHolderEvent event;

	public ActionHolder(int id, String text, int color, int imgId, ActionHolderEvent event)
	{
		this.id = id;
		this.text = text;
		this.color = color;
		this.imgId = imgId;
		this.event = event;
	}

	public int getId()
	{
		return id;
	}

	public String getText()
	{
		return text;
	}

	public int getColor()
	{
		return color;
	}

	public int getImgId()
	{
		return imgId;
	}

	public boolean isEnabled()
	{
		return event != null;
	}

	public void onAction()
	{
		if (event != null)
		{
			event.onAction();
		}
	}
}
