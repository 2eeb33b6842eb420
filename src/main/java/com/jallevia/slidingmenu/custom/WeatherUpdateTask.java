/*
 * Wraps a weather result and its location for a WeatherIosWidget. When run, it passes both to
 * updateWeather and silently drops any exception that the update throws.
 */
package com.jallevia.slidingmenu.custom;

import com.weather.widget.WeatherInfo;
import com.weather.widget.WeatherUtils.Location;

public final class WeatherUpdateTask
  implements Runnable
{
  public final Location location;
  public final WeatherIosWidget owner;
  public final WeatherInfo weather;
  
  public WeatherUpdateTask(WeatherIosWidget owner, WeatherInfo weather, Location location)
  {
    this.owner = owner;
    this.weather = weather;
    this.location = location;
  }
  
  @Override
  public final void run()
  {
    try
    {
      this.owner.updateWeather(this.weather, this.location);
    }
    catch (Exception e)
    {
    }
  }
}
