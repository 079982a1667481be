package br.com.cyroto.rcapp.fmclubeiturama.models.radio;

import com.google.gson.annotations.SerializedName;

/**
 * The station's colours as hex strings like "#1A237E": text (fonts), player bar, menu and buttons.
 * "" means the app's default.
 */
public class Color {

  @SerializedName("fonts")
  private String fonts = "";

  @SerializedName("player")
  private String player = "";

  @SerializedName("menu")
  private String menu = "";

  @SerializedName("buttons")
  private String buttons = "";

  public String getButtons() { return buttons; }

  public String getFonts() { return fonts; }

  public String getMenu() { return menu; }

  public String getPlayer() { return player; }

  public void setButtons(String buttons) { this.buttons = buttons; }

  public void setFonts(String fonts) { this.fonts = fonts; }

  public void setMenu(String menu) { this.menu = menu; }

  public void setPlayer(String player) { this.player = player; }
}
