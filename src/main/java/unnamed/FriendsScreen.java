/*
 * Fills a form and a list with one page of the current user's friends. run() first requests the
 * friend ids, joins them with commas, then asks for member details of all of them in one call and
 * renders entries start to end (1-based) with picture, name and status. Each friend shown gets a
 * list item, and its uid and name go into the shared friendTable under that item's 0-based
 * position, so a list selection can be mapped back to a friend. When more friends remain, a last
 * list item is added and the shared page bounds move on by ten. form, list and command must be
 * assigned before run(), since nothing here creates them.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import ui.FacebookUI;

public final class FriendsScreen
  implements Action
{
  /**
   * Holds the friend-id response first and is then replaced by the member-detail response.
   */
  private Hashtable friends;
  public Form form;
  private int start;
  private int end;
  public Command command;
  public List list;
  private Image icon = null;
  
  public FriendsScreen(String sessionKey, String secret, Display display,int start,int end)
  {
	  this.start = start;
	  this.end = end;
	  
	  try
	  {
		  // A missing image only prints a trace and leaves icon null, so list items are then
		  // inserted without an icon.
		  this.icon = Image.createImage("/images/right.jpg");
  		}
  		catch (IOException e)
  		{
  			e.printStackTrace();
  		}
  }
  
  public final void run()
    throws Exception
  {
    this.form.deleteAll();
    this.list.deleteAll();
    this.form.setTitle("Friends");
    // Cleared before the request so rows from an earlier page cannot be matched to the new list
    // positions.
    FacebookUI.friendTable.clear();
    ApiRequest friendsRequest = RequestFactory.create("Friends");
    friendsRequest.userId = FacebookUI.currentUserId;
    friendsRequest.send(FacebookUI.sessionKey, FacebookUI.sessionSecret);
    friendsRequest.execute();
    String response = friendsRequest.responseText;
    System.out.println("Session response: " + response);
    this.friends = friendsRequest.parseResponse();
  
    
    if (this.friends.size() > 0)
    {
		
		// The ids come from Hashtable.elements(), whose order is not defined; ids 5, 7 and 9 join
		// as "5,7,9" in some order, with no trailing comma.
		Hashtable friendIds = (Hashtable) friends.get(FriendsGetRequest.uidKey);
		Enumeration friendIdsEnum = friendIds.elements();
		String friendIdsImploded = "";
		
		while (friendIdsEnum.hasMoreElements())
	    {
			friendIdsImploded +=  friendIdsEnum.nextElement() ;
			
			if (friendIdsEnum.hasMoreElements())
				friendIdsImploded += ",";
	    	
		}
      
    	ApiRequest memberRequest = RequestFactory.create("Member");
        memberRequest.userId = friendIdsImploded;
        memberRequest.send(FacebookUI.sessionKey, FacebookUI.sessionSecret);
        memberRequest.execute();
        String memberResponse = memberRequest.responseText;
        System.out.println("Session response: " + memberResponse);
        this.friends = memberRequest.parseResponse();
        
    	Enumeration memberEnum = friends.elements();
    
   	    // Clamps the end field to the total: start 11 and end 20 with 14 friends shows 11-14, and
   	    // the clamped end later stops the "more" item from appearing.
   	    if (end > friends.size())
  	    	end = friends.size();
    	
        this.form.append(new StringItem("Displaying " + FacebookUI.statusTitle + "'s friends " + this.start + "-" + end + " (" + friends.size() + " in total)", " "));
    	// Skip the members shown on earlier pages
    	int pos = 1;
    	// pos is 1-based, so start 1 skips nothing and start 11 skips ten members.
    	while(pos<this.start)
    	{
    		if (!memberEnum.hasMoreElements())
      		    	break;
        	memberEnum.nextElement();
        	pos++;         		
    	}
    
    	int skip = this.start;
    	int index =0;

    while (memberEnum.hasMoreElements())	
    {
    	// skip counts up from start and the loop breaks once it passes end, so at most end - start
    	// + 1 members are shown, for example 10 for 11-20.
    	if (skip++>end)
    		break;
    	
        index++;
    	
    	Hashtable member = (Hashtable)memberEnum.nextElement();
        String uid = (String)member.get(UserInfoRequest.UID_KEY);
        String name = (String)member.get(UserInfoRequest.NAME_KEY);
        String picUrl = (String)member.get(UserInfoRequest.PIC_KEY);
        String status = (String)member.get(UserInfoRequest.STATUS_KEY);

        Image picture;
        
        // An empty picture URL uses the bundled placeholder instead of a network load.
        if (!picUrl.equals(""))
        {
          ImageLoader loader = new ImageLoader(picUrl);
          loader.load();
          picture = loader.image;
        }
        else
        {
          picture = Image.createImage("/images/noImage.jpg");
        }
        Font statusFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        
        this.form.append(picture);
        StringItem nameItem = new StringItem(name, "");
        this.form.append(nameItem);
        this.form.append("\n");
      
        StringItem statusItem = new StringItem("", status);
        statusItem.setFont(statusFont);
        this.form.append("Status: ");
        this.form.append(statusItem);
        this.form.append("\n");
      
        // index - 1 gives 0-based list positions, and the same value keys friendTable, so
        // selecting item i finds entry "i".
        this.list.insert(index - 1, "Send notification to " + name, this.icon);
        Hashtable entry = new Hashtable();
        entry.put("uid", uid);
        entry.put("name", name);
        FacebookUI.friendTable.put(index - 1 + "", entry); 
        }
        this.form.addCommand(this.command);
        
        if (this.end < friends.size())	
        {
        	// The extra item sits after all friend items and has no friendTable entry; with end
        	// 10, the next page becomes 11-20.
        	this.list.insert(index, "Get more friends", this.icon);
        	FacebookUI.pageStart = this.end+1;
        	FacebookUI.pageEnd = this.end+10;
        }
    
    }  
    else
    {
    	this.form.append(new StringItem("No friends to display", ""));
    	// With no friends the command is removed, so no action is offered on the empty form.
    	this.form.removeCommand(this.command);
    }
  
  }
}
