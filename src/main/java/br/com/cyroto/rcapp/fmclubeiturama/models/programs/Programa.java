package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import java.util.Calendar;

/**
 * One row of a day's schedule, built from a Program and its host: hour "HH:MM", day name
 * ("segunda" ... "domingo"), the next airing as date, and the row's favourite and reminder flags.
 * Not sent to the server.
 */
public class Programa {

  private Long id;
  private String name = "";
  private String hour = "";
  private Calendar date;
  private String day = "";
  private String photoLocutor = "";
  private String nameLocutor = "";
  private Long idLocutor;
  private boolean favorite;
  private boolean notificar;

  public Calendar getDate() { return date; }

  public String getDay() { return day; }

  public boolean getFavorite() { return favorite; }

  public String getHour() { return hour; }

  public Long getId() { return id; }

  public Long getIdLocutor() { return idLocutor; }

  public String getName() { return name; }

  public String getNameLocutor() { return nameLocutor; }

  public boolean getNotificar() { return notificar; }

  public String getPhotoLocutor() { return photoLocutor; }

  public void setDate(Calendar date) { this.date = date; }

  public void setDay(String day) { this.day = day; }

  public void setFavorite(boolean favorite) { this.favorite = favorite; }

  public void setHour(String hour) { this.hour = hour; }

  public void setId(Long id) { this.id = id; }

  public void setIdLocutor(Long idLocutor) { this.idLocutor = idLocutor; }

  public void setName(String name) { this.name = name; }

  public void setNameLocutor(String nameLocutor) { this.nameLocutor = nameLocutor; }

  public void setNotificar(boolean notificar) { this.notificar = notificar; }

  public void setPhotoLocutor(String photoLocutor) { this.photoLocutor = photoLocutor; }
}
