package ui;

import navigation.Navigator;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.LoginParams;
import unnamed.SendNotificationTask;
import unnamed.TaskRunner;
import unnamed.FriendsScreen;
import unnamed.CredentialStore;
import unnamed.SetStatusTask;
import unnamed.EventsScreen;
import unnamed.PermissionGrantTask;
import unnamed.MemberProfileTask;
import unnamed.AuthorizationScreen;
import unnamed.LoginMethod;

public class FacebookUI extends MIDlet implements CommandListener {

	public static String sessionKey = new String();
	public static String currentUserId = new String();
	public static Hashtable friendTable = new Hashtable();
	public static String sessionSecret = new String();
	public static String authCookies = new String();
	public static String statusTitle = new String();
	public static String statusText = new String();
	public static String newMessageCount = new String();
	public static String newPokeCount = new String();
	public static String newShareCount = new String();
	public static String groupInviteCount = new String();
	public static String eventInviteCount = new String();
	public static String friendRequestCount = new String();
	public static Image logoImage = null;
	public static int pageStart = 1;
	public static int pageEnd = 10;

	private static String selectedUid = new String();
	private static String selectedName = new String();

	public CredentialStore loginSettings = null;

    /**
     * Registers this MIDlet with the navigator.
     */
    public FacebookUI() {
    	Navigator.midlet = this;
    }

    public void initStrings() 
    {
    	loginSettings = null;

    	setStatusMessage = "Setting status to: ";
    	getEventsMessage = "Getting events... ";
    	getFriendsMessage = "Getting friends... ";
    	getMoreFriendsMessage = "Getting more friends... ";
    	notifyPrefix = "Send notification to ";
    	setPermissionsMessage = "Setting permissions...";
    	refreshMessage = "Refreshing...";
    	signInMessage = "Signing in...";
    	sendNotificationMessage = "Sending notification...";

    	showLogin();
    }

    /**
     * Called by the system to indicate that a command has been invoked on a particular displayable.
     * @param command the Command object that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(final Command command, final Displayable displayable) {

    	if (displayable == loginForm) 
    	{
    		if (command == exitCommand) 
    		{
    			exitApp();
    		} 
    		else if (command == loginCommand) 
    		{
    			Navigator.show(getDisplay(), getLoginCanvas());
    		}
    	} 
    	else if (displayable == loginCanvas) 
    	{
    		if (command == AuthorizationScreen.FAILURE_COMMAND) 
    		{
    			getStatusAlert().setString(loginCanvas.task.getErrorMessage());
    			Navigator.showAlert(getDisplay(), getStatusAlert(), getLoginForm());
    		} 
    		else if (command == AuthorizationScreen.SUCCESS_COMMAND) 
    		{
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    	} 
    	else if (displayable == menuForm) 
    	{
    		if (command == logoutCommand) 
    		{
    			Navigator.show(getDisplay(), getLoginForm());
    		} 
    		else if (command == menuCommand) 
    		{
    			Navigator.show(getDisplay(), getMenuList());
    		}
    	} 
    	else if (displayable == savingCanvas) 
    	{
    		if (command == AuthorizationScreen.FAILURE_COMMAND) 
    		{
    			getConfirmAlert().setString(savingCanvas.task.getErrorMessage());
    			Navigator.showAlert(getDisplay(), getConfirmAlert(), getMenuForm());
    		} 
    		else if (command == AuthorizationScreen.SUCCESS_COMMAND) 
    		{
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    	} 
    	else if (displayable == menuList) 
    	{
    		if (command == List.SELECT_COMMAND) 
    		{
    			switch (getMenuList().getSelectedIndex()) 
    			{
    				case 0:
    				{
    					selectedUid = currentUserId;
    					selectedName = statusTitle;
    					getLoadingCanvas().setText(getFriendsMessage);
    					loadingCanvas.task = buildFriendsListRequest();
    					Navigator.show(getDisplay(), getLoadingCanvas());
    					return;
    				}
    				case 1:
    				{
    					getEventsCanvas().setText(getEventsMessage);
    					eventsCanvas.task = buildEventsRequest();
    					Navigator.show(getDisplay(), getEventsCanvas());
    					return;
    				}
    				case 2:
    				{
    					getSavingCanvas().setText(setStatusMessage + getStatusField().getString());
    					savingCanvas.task = buildStatusRequest();
    					Navigator.show(getDisplay(), getSavingCanvas());
    					return;
    				}
    				case 3:
    				{
    					getSavingCanvas().setText(refreshMessage);
    					savingCanvas.task = buildRefreshRequest();
    					Navigator.show(getDisplay(), getSavingCanvas());
    					return;
    				}
    			}
    		} 
    		else if (command == cancelCommand) 
    		{
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    	} 
    	else if (displayable == confirmAlert) 
    	{
    		if (command == yesCommand) 
    		{
    			getSavingCanvas().setText(setPermissionsMessage);
    			savingCanvas.task = buildPermissionsRequest();
    			Navigator.show(getDisplay(), getSavingCanvas());
    		} 
    		else if (command == noCommand) 
    		{
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    	} 
    	else if (displayable == backForm) 
    	{
    		if (command == backCommand) 
    		{
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    	} 
    	else if (displayable == eventsCanvas) 
    	{
    		if (command == AuthorizationScreen.FAILURE_COMMAND) 
    		{
    			getFeedbackAlert().setString(eventsCanvas.task.getErrorMessage());
    			Navigator.showAlert(getDisplay(), getFeedbackAlert(), getMenuForm());
    		} 
    		else if (command == AuthorizationScreen.SUCCESS_COMMAND) 
    		{
    			Navigator.show(getDisplay(), getBackForm());
    		}
    	} 
    	else if (displayable == loadingCanvas) 
    	{
    		if (command == AuthorizationScreen.FAILURE_COMMAND) 
    		{
    			pageStart = 1; pageEnd = 10;
    			getFeedbackAlert().setString(loadingCanvas.task.getErrorMessage());
    			Navigator.showAlert(getDisplay(), getFeedbackAlert(), getMenuForm());
    		} 
    		else if (command == AuthorizationScreen.SUCCESS_COMMAND) 
    		{
    			Navigator.show(getDisplay(), getHomeForm());
    		}
    	} 
    	else if (displayable == homeForm) 
    	{
    		if (command == homeCommand) 
    		{
    			pageStart = 1; pageEnd = 10;
    			Navigator.show(getDisplay(), getMenuForm());
    		}
    		else if (command == optionsCommand) 
    		{
    			Navigator.show(getDisplay(), getFriendsList());
    		}
    	} 
    	else if (displayable == friendsList) 
    	{
    		if (command == friendsBackCommand) 
    		{
    			Navigator.show(getDisplay(), getHomeForm());
    		} 
    		else if (command == List.SELECT_COMMAND) 
    		{
    			int selection = getFriendsList().getSelectedIndex();
    			if (!getFriendsList().getString(selection).equals("Get more friends"))
    			{
    				Hashtable friendItem = (Hashtable)friendTable.get(selection + "");
    				selectedUid = (String)friendItem.get("uid");
    				selectedName = (String)friendItem.get("name");
    				getNotificationForm().setTitle(notifyPrefix + selectedName);
    				Navigator.show(getDisplay(), getNotificationForm());
    				return;
    			}
    			else
    			{
    				getLoadingCanvas().setText(getMoreFriendsMessage);
    				loadingCanvas.task = buildFriendsListRequest();
    				Navigator.show(getDisplay(), getLoadingCanvas());
    				return;
    			}
    		}
    	} 
    	else if (displayable == notificationForm) 
    	{
    		if (command == sendCommand) 
    		{
    			getSendingCanvas().setText(sendNotificationMessage);
    			sendingCanvas.task = buildNotificationRequest();
    			Navigator.show(getDisplay(), getSendingCanvas());
    		} 
    		else if (command == notificationCancelCommand) 
    		{
    			getNotificationField().setString("");
    			Navigator.show(getDisplay(), getHomeForm());
    		}
    	} 
    	else if (displayable == sendingCanvas) 
    	{
    		if (command == AuthorizationScreen.SUCCESS_COMMAND) 
    		{
    			getNotificationField().setString("");
    			Navigator.show(getDisplay(), getHomeForm());
    		}
    		else if (command == AuthorizationScreen.FAILURE_COMMAND) 
    		{
    			getSendErrorAlert().setString(sendingCanvas.task.getErrorMessage());
    			getNotificationField().setString("");
    			Navigator.showAlert(getDisplay(), getSendErrorAlert(), getHomeForm());
    		}
    	}
    }

    private void showLogin()
    {
    	Navigator.show(getDisplay(), getLoginForm());
    	loginSettings = new CredentialStore();
    	getEmailField().setString(loginSettings.savedEmail);
    	getPasswordField().setString(loginSettings.savedPassword);
    	getAuthChoice().setSelectedIndex(loginSettings.getSavedChoice(), true);
    }
    
    /**
	 * Returns a display instance.
	 * @return the display instance.
	 */
    public Display getDisplay() {
    	return Display.getDisplay(this);
    }

    /**
	 * Exits MIDlet.
	 */
    public void exitApp() {
    	Navigator.show(getDisplay(), null);
    	destroyApp(true);
    	Navigator.exit();
    }

    private Form loginForm;
    private TextField emailField;
    private TextField passwordField;
    private Command exitCommand;
    private ChoiceGroup authChoice;
    private Command loginCommand;
    private AuthorizationScreen loginCanvas;
    private Image loginImage;
    private Form menuForm;
    private Command logoutCommand;
    private TextField statusField;
    private Command menuCommand;
    private AuthorizationScreen savingCanvas;
    private Image appImage;
    private ImageItem logoItem;
    private ImageItem statusImageItem;
    private Image appLogoImage;
    private List menuList;
    private Alert confirmAlert;
    private Alert statusAlert;
    private Image rightImage;
    private Image refreshImage;
    private Image errorImage;
    private Command cancelCommand;
    private StringItem notificationItem;
    private Command yesCommand;
    private Command noCommand;
    private AuthorizationScreen eventsCanvas;
    private Alert feedbackAlert;
    private Form backForm;
    private Command backCommand;
    private Form homeForm;
    private AuthorizationScreen loadingCanvas;
    private Command homeCommand;
    private List friendsList;
    private Command friendsBackCommand;
    private Form notificationForm;
    private Command notificationCancelCommand;
    private Command sendCommand;
    private TextField notificationField;
    private AuthorizationScreen sendingCanvas;
    private Alert sendErrorAlert;
    private Command optionsCommand;


    /**
	 * Returns an initiliazed instance of loginForm component.
	 * @return the initialized component instance
	 */
    public Form getLoginForm() {
    	if (loginForm == null)
    	{
			loginForm = new Form(null, new Item[] { 
				getLogoItem(), 
				getEmailField(), 
				getPasswordField(),
				getAuthChoice()
			});
			// Add commands - loginForm
			loginForm.addCommand(getLoginCommand());
			loginForm.addCommand(getExitCommand());
			loginForm.setCommandListener(this);
		}
		return loginForm;
	}

	/**
	 * Returns an initiliazed instance of emailField component.
	 * @return the initialized component instance
	 */
	public TextField getEmailField() {
		if (emailField == null) {
			emailField = new TextField("Email", "", 50, TextField.ANY);
		}
		return emailField;
	}

	/**
	 * Returns an initiliazed instance of passwordField component.
	 * @return the initialized component instance
	 */
	public TextField getPasswordField() {
		if (passwordField == null) {
			passwordField = new TextField("Password", "", 100, TextField.PASSWORD);
		}
		return passwordField;
	}

	/**
	 * Returns an initiliazed instance of loginCommand component.
	 * @return the initialized component instance
	 */
	public Command getLoginCommand() {
		if (loginCommand == null) {
			loginCommand = new Command("Login", Command.OK, 1);
		}
		return loginCommand;
	}

	/**
	 * Returns an initiliazed instance of exitCommand component.
	 * @return the initialized component instance
	 */
	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 1);
		}
		return exitCommand;
	}
	
	public ChoiceGroup getAuthChoice() {
		if (authChoice == null) {
			authChoice = new ChoiceGroup("Authentication", Choice.EXCLUSIVE, new String[] { "Choice Element", "Choice Element", "Choice Element" }, new Image[] { null, null, null });
			authChoice.setSelectedFlags(new boolean[] { false, true, false });
			authChoice.set(0, "Https (Secure)", null);
			authChoice.set(1, "Proxy (POST)", null);
			authChoice.set(2, "Proxy (GET)", null);
		}
		return authChoice;
	}

    /**
	 * Returns an initiliazed instance of loginCanvas component.
	 * @return the initialized component instance
	 */
    public AuthorizationScreen getLoginCanvas() {
        if (loginCanvas == null) {
            loginCanvas = new AuthorizationScreen(getDisplay());
            loginCanvas.setCommandListener(this);
            loginCanvas.setTitle("");
            loginCanvas.setFullScreenMode(true);
            loginCanvas.setText("Signing in...");
            loginCanvas.setImage(getLoginImage());
        }
        
        // a fresh login task is built from the current form input on every call
        loginCanvas.setText(signInMessage);
        loginCanvas.task = buildLoginRequest();
        return loginCanvas;
    }
    
    /**
	 * Returns an initiliazed instance of loginImage component.
	 * @return the initialized component instance
	 */
    public Image getLoginImage() {
        if (loginImage == null) {
            try {
                loginImage = Image.createImage("/images/login.gif");
            }
            catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return loginImage;
    }

	/**
	 * Returns an initiliazed instance of menuForm component.
	 * @return the initialized component instance
	 */
	public Form getMenuForm() {
		if (menuForm == null) {
			menuForm = new Form("", new Item[] { 
				getStatusImageItem(), 
				getStatusField(), 
				getNotificationItem()
			});
			// Add commands - menuForm
			menuForm.addCommand(getLogoutCommand());
			menuForm.addCommand(getMenuCommand());
			menuForm.setCommandListener(this);
		}
		menuForm.setTitle(statusTitle);
		
		getStatusField().setLabel("Status");
		getStatusField().setString(statusText);
		getStatusImageItem().setImage(logoImage);
		getNotificationItem().setLabel("");
		getNotificationItem().setText(newMessageCount + " new message(s)\n" +
				newPokeCount + " new poke(s)\n" +
				newShareCount + " new share(s)\n" +
				friendRequestCount + " new friend request(s)\n" +
				groupInviteCount + " new group invite(s)\n" +
				eventInviteCount + " new event invite(s)");
		return menuForm;
	}

	/**
	 * Returns an initiliazed instance of logoutCommand component.
	 * @return the initialized component instance
	 */
	public Command getLogoutCommand() {
		if (logoutCommand == null) {
			logoutCommand = new Command("Logout", Command.STOP, 1);
		}
		return logoutCommand;
	}

	/**
	 * Returns an initiliazed instance of statusField component.
	 * @return the initialized component instance
	 */
	public TextField getStatusField() {
		if (statusField == null) {
			statusField = new TextField("Status", null, 120, TextField.ANY);
		}
		return statusField;
	}

	/**
	 * Returns an initiliazed instance of menuCommand component.
	 * @return the initialized component instance
	 */
	public Command getMenuCommand() {
		if (menuCommand == null) {
			menuCommand = new Command("Menu", Command.OK, 1);
		}
		return menuCommand;
	}

	/**
	 * Returns an initiliazed instance of savingCanvas component.
	 * @return the initialized component instance
	 */
	public AuthorizationScreen getSavingCanvas() {
		if (savingCanvas == null) {
			savingCanvas = new AuthorizationScreen(getDisplay());
			savingCanvas.setCommandListener(this);
			savingCanvas.setTitle("");
			savingCanvas.setFullScreenMode(true);
			savingCanvas.setText("Saving...");
			savingCanvas.setImage(getLoginImage());
		}
		return savingCanvas;
	}

	/**
	 * Returns an initiliazed instance of appImage component.
	 * @return the initialized component instance
	 */
	public Image getAppImage() {
		if (appImage == null) {
			try {
				appImage = Image.createImage("/images/app.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return appImage;
	}

	/**
	 * Returns an initiliazed instance of logoItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getLogoItem() {
		if (logoItem == null) {
			logoItem = new ImageItem("Mobile Facebook", getAppImage(), ImageItem.PLAIN, null);
			logoItem.setLabel(LoginMethod.APP_NAME);
		}
		return logoItem;
	}

	/**
	 * Returns an initiliazed instance of statusImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getStatusImageItem() {
		if (statusImageItem == null) {
			statusImageItem = new ImageItem("", getAppLogoImage(), ImageItem.PLAIN, null);
		}
		return statusImageItem;
	}

	/**
	 * Returns an initiliazed instance of appLogoImage component.
	 * @return the initialized component instance
	 */
	public Image getAppLogoImage() {
		if (appLogoImage == null) {
			try {
				appLogoImage = Image.createImage("/images/app.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return appLogoImage;
	}

	/**
	 * Returns an initiliazed instance of menuList component.
	 * @return the initialized component instance
	 */
	public List getMenuList() {
		if (menuList == null) {
			menuList = new List("Menu", Choice.IMPLICIT, new String[] { 
				"My Friends", 
				"Upcoming Events", 
				"Set Status", 
				"Refresh"
			}, new Image[] { 
				getRightImage(), 
				getRightImage(), 
				getRightImage(), 
				getRefreshImage()
			});
			// Add commands - menuList
			menuList.addCommand(getCancelCommand());
			menuList.setCommandListener(this);
			menuList.setSelectedFlags(new boolean[] { false, false, false, false });
			menuList.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
		}
		return menuList;
	}

	/**
	 * Returns an initiliazed instance of confirmAlert component.
	 * @return the initialized component instance
	 */
	public Alert getConfirmAlert() {
		if (confirmAlert == null) {
			confirmAlert = new Alert("Error", "<Enter Text>", getErrorImage()
				, AlertType.ERROR);
			// Add commands - confirmAlert
			confirmAlert.addCommand(getYesCommand());
			confirmAlert.addCommand(getNoCommand());
			confirmAlert.setCommandListener(this);
			confirmAlert.setTimeout(Alert.FOREVER);
		}
		return confirmAlert;
	}

	/**
	 * Returns an initiliazed instance of statusAlert component.
	 * @return the initialized component instance
	 */
	public Alert getStatusAlert() {
		if (statusAlert == null) {
			statusAlert = new Alert("Error", "<Enter Text>", getErrorImage()
				, AlertType.ERROR);
			statusAlert.setTimeout(Alert.FOREVER);
		}
		return statusAlert;
	}

	/**
	 * Returns an initiliazed instance of rightImage component.
	 * @return the initialized component instance
	 */
	public Image getRightImage() {
		if (rightImage == null) {
			try {
				rightImage = Image.createImage("/images/right.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return rightImage;
	}

	/**
	 * Returns an initiliazed instance of refreshImage component.
	 * @return the initialized component instance
	 */
	public Image getRefreshImage() {
		if (refreshImage == null) {
			try {
				refreshImage = Image.createImage("/images/refresh.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return refreshImage;
	}

	/**
	 * Returns an initiliazed instance of errorImage component.
	 * @return the initialized component instance
	 */
	public Image getErrorImage() {
		if (errorImage == null) {
			try {
				errorImage = Image.createImage("/images/error.jpg");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return errorImage;
	}

	/**
	 * Returns an initiliazed instance of cancelCommand component.
	 * @return the initialized component instance
	 */
	public Command getCancelCommand() {
		if (cancelCommand == null) {
			cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		}
		return cancelCommand;
	}

	/**
	 * Returns an initiliazed instance of notificationItem component.
	 * @return the initialized component instance
	 */
	public StringItem getNotificationItem() {
		if (notificationItem == null) {
			notificationItem = new StringItem("Notifications", "<Enter Text>");
		}
		return notificationItem;
	}

	/**
	 * Returns an initiliazed instance of yesCommand component.
	 * @return the initialized component instance
	 */
	public Command getYesCommand() {
		if (yesCommand == null) {
			yesCommand = new Command("Yes", Command.OK, 1);
		}
		return yesCommand;
	}

	/**
	 * Returns an initiliazed instance of noCommand component.
	 * @return the initialized component instance
	 */
	public Command getNoCommand() {
		if (noCommand == null) {
			noCommand = new Command("No", Command.CANCEL, 1);
		}
		return noCommand;
	}

	/**
	 * Returns an initiliazed instance of eventsCanvas component.
	 * @return the initialized component instance
	 */
	public AuthorizationScreen getEventsCanvas() {
		if (eventsCanvas == null) {
			eventsCanvas = new AuthorizationScreen(getDisplay());
			eventsCanvas.setCommandListener(this);
			eventsCanvas.setTitle("");
			eventsCanvas.setFullScreenMode(true);
			eventsCanvas.setImage(getLoginImage());
		}
		return eventsCanvas;
	}

	/**
	 * Returns an initiliazed instance of feedbackAlert component.
	 * @return the initialized component instance
	 */
	public Alert getFeedbackAlert() {
		if (feedbackAlert == null) {
			feedbackAlert = new Alert("Error", "<Enter Text>", getErrorImage()
				, AlertType.ERROR);
			feedbackAlert.setTimeout(Alert.FOREVER);
		}
		return feedbackAlert;
	}

	/**
	 * Returns an initiliazed instance of backForm component.
	 * @return the initialized component instance
	 */
	public Form getBackForm() {
		if (backForm == null) {
			backForm = new Form("", new Item[] { });
			// Add commands - backForm
			backForm.addCommand(getBackCommand());
			backForm.setCommandListener(this);
		}
		return backForm;
	}

	/**
	 * Returns an initiliazed instance of backCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand() {
		if (backCommand == null) {
			backCommand = new Command("Back", Command.EXIT, 1);
		}
		return backCommand;
	}

	/**
	 * Returns an initiliazed instance of homeForm component.
	 * @return the initialized component instance
	 */
	public Form getHomeForm() {
		if (homeForm == null) {
			homeForm = new Form("", new Item[] { });
			// Add commands - homeForm
			homeForm.addCommand(getHomeCommand());
			homeForm.setCommandListener(this);
		}
		return homeForm;
	}

	/**
	 * Returns an initiliazed instance of loadingCanvas component.
	 * @return the initialized component instance
	 */
	public AuthorizationScreen getLoadingCanvas() {
		if (loadingCanvas == null) {
			loadingCanvas = new AuthorizationScreen(getDisplay());
			loadingCanvas.setCommandListener(this);
			loadingCanvas.setTitle("");
			loadingCanvas.setFullScreenMode(true);
			loadingCanvas.setImage(getLoginImage());
		}
		return loadingCanvas;
	}

	/**
	 * Returns an initiliazed instance of homeCommand component.
	 * @return the initialized component instance
	 */
	public Command getHomeCommand() {
		if (homeCommand == null) {
			homeCommand = new Command("Home", Command.CANCEL, 1);
		}
		return homeCommand;
	}

	/**
	 * Returns an initiliazed instance of friendsList component.
	 * @return the initialized component instance
	 */
	public List getFriendsList() {
		if (friendsList == null) {
			friendsList = new List(null, Choice.IMPLICIT, new String[] { }, new Image[] { });
			// Add commands - friendsList
			friendsList.addCommand(getFriendsBackCommand());
			friendsList.setCommandListener(this);
			friendsList.setSelectedFlags(new boolean[] { });
		}
		return friendsList;
	}

	/**
	 * Returns an initiliazed instance of friendsBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getFriendsBackCommand() {
		if (friendsBackCommand == null) {
			friendsBackCommand = new Command("Back", Command.BACK, 1);
		}
		return friendsBackCommand;
	}

	/**
	 * Returns an initiliazed instance of notificationForm component.
	 * @return the initialized component instance
	 */
	public Form getNotificationForm() {
		if (notificationForm == null) {
			notificationForm = new Form("Send Notification", new Item[] { 
				getNotificationField()
			});
			// Add commands - notificationForm
			notificationForm.addCommand(getNotificationCancelCommand());
			notificationForm.addCommand(getSendCommand());
			notificationForm.setCommandListener(this);
		}
		return notificationForm;
	}

	/**
	 * Returns an initiliazed instance of notificationCancelCommand component.
	 * @return the initialized component instance
	 */
	public Command getNotificationCancelCommand() {
		if (notificationCancelCommand == null) {
			notificationCancelCommand = new Command("Cancel", Command.CANCEL, 1);
		}
		return notificationCancelCommand;
	}

	/**
	 * Returns an initiliazed instance of sendCommand component.
	 * @return the initialized component instance
	 */
	public Command getSendCommand() {
		if (sendCommand == null) {
			sendCommand = new Command("Send", Command.OK, 1);
		}
		return sendCommand;
	}

	/**
	 * Returns an initiliazed instance of notificationField component.
	 * @return the initialized component instance
	 */
	public TextField getNotificationField() {
		if (notificationField == null) {
			notificationField = new TextField("Notification", null, 120, TextField.ANY);
			notificationField.setPreferredSize(-1, 100);
		}
		return notificationField;
	}

	/**
	 * Returns an initiliazed instance of sendingCanvas component.
	 * @return the initialized component instance
	 */
	public AuthorizationScreen getSendingCanvas() {
		if (sendingCanvas == null) {
			sendingCanvas = new AuthorizationScreen(getDisplay());
			sendingCanvas.setCommandListener(this);
			sendingCanvas.setTitle("");
			sendingCanvas.setFullScreenMode(true);
			sendingCanvas.setImage(getLoginImage());
		}
		return sendingCanvas;
	}
 
	/**
	 * Returns an initiliazed instance of sendErrorAlert component.
	 * @return the initialized component instance
	 */
	public Alert getSendErrorAlert() {
		if (sendErrorAlert == null) {
			sendErrorAlert = new Alert("Error", "<Enter Text>", getErrorImage()
				, AlertType.ERROR);
			sendErrorAlert.setTimeout(Alert.FOREVER);
		}
		return sendErrorAlert;
	}

	/**
	 * Returns an initiliazed instance of optionsCommand component.
	 * @return the initialized component instance
	 */
	public Command getOptionsCommand() {
		if (optionsCommand == null) {
			optionsCommand = new Command("Options", Command.OK, 1);
		}
		return optionsCommand;
	}

    private boolean started;
    
    /**
     * Initializes the MIDlet on the first call; later calls do nothing.
     */
    public void initApp() {
        if (!started) {
            started = true;
            initStrings();
        }
    }

    public void pauseApp() {
    }

    /**
     * Called when MIDlet is terminated.
     * 
     * @param unconditional whether the MIDlet must terminate
     */
    public void destroyApp(boolean unconditional) {
        Navigator.exit();
    }

    /**
     * Build server request task.
     */
    public TaskRunner buildLoginRequest() {
    	String email = getEmailField().getString();
    	String password = getPasswordField().getString();
    	int connectionSelection = getAuthChoice().getSelectedIndex();
    	String connectionTypeText = getAuthChoice().getString(connectionSelection);
    	TaskRunner taskRunner = new TaskRunner();
    	LoginParams loginTask = new LoginParams(email, password, connectionTypeText);
    	taskRunner.setTask(loginTask);
    	loginSettings.saveCredentials(email, password, connectionSelection);
    	return taskRunner;
    }

    public TaskRunner buildEventsRequest() {
    	TaskRunner taskRunner = new TaskRunner();
    	EventsScreen eventsTask = new EventsScreen(sessionKey, sessionSecret, getDisplay());
    	eventsTask.eventForm = getBackForm();
    	taskRunner.setTask(eventsTask);
    	return taskRunner;
    }

    public TaskRunner buildFriendsListRequest() {
    	TaskRunner taskRunner = new TaskRunner();
    	FriendsScreen friendsTask = new FriendsScreen(sessionKey, sessionSecret, getDisplay(), pageStart, pageEnd);
    	friendsTask.form = getHomeForm();
    	friendsTask.command = getOptionsCommand();
    	friendsTask.list = getFriendsList();
    	taskRunner.setTask(friendsTask);
    	return taskRunner;
    }

    public TaskRunner buildStatusRequest() {
    	statusText = getStatusField().getString();
    	TaskRunner taskRunner = new TaskRunner();
    	SetStatusTask statusTask = new SetStatusTask(sessionKey, sessionSecret, statusText);
    	taskRunner.setTask(statusTask);
    	return taskRunner;
    }

    public TaskRunner buildNotificationRequest() {
    	TaskRunner taskRunner = new TaskRunner();
    	SendNotificationTask notificationTask = new SendNotificationTask(sessionKey, sessionSecret, getNotificationField().getString(), selectedUid);
    	taskRunner.setTask(notificationTask);
    	return taskRunner;
    }

    public TaskRunner buildPermissionsRequest() {
    	statusText = getStatusField().getString();
    	TaskRunner taskRunner = new TaskRunner();
    	PermissionGrantTask permissionTask = new PermissionGrantTask(authCookies, new SetStatusTask(sessionKey, sessionSecret, statusText));
    	taskRunner.setTask(permissionTask);
    	return taskRunner;
    }

    public TaskRunner buildRefreshRequest() {
    	TaskRunner taskRunner = new TaskRunner();
    	MemberProfileTask profileTask = new MemberProfileTask(sessionKey, sessionSecret);
    	taskRunner.setTask(profileTask);
    	return taskRunner;
    }

    public void startApp() {
    	Navigator.controller.resume();
    }
    
    private String setStatusMessage;
    private String getEventsMessage;
    private String getFriendsMessage;
    private String getMoreFriendsMessage;
    private String notifyPrefix;
    private String setPermissionsMessage;
    private String refreshMessage;
    private String signInMessage;
    private String sendNotificationMessage;
}
