/*
 * Public string fields carrying one note's details in a request.
 */
package com.lorrarix.cpic.data.request;

public class ReqNotesDetailModel {
   public String id;
   public String title;
   public String content;
   public String cover;
   public String publicType;
   public String idNotebook;
}
