package unnamed;

/**
 * <b>UserSuspendedException</b> is thrown when the backup 
 * user is in suspended state.
 */

public class UserSuspendedException extends ConnectionException 
{
  // Default constructor
   public UserSuspendedException() 
   {
      // The message is looked up under the resource key USER_SUSPENDED.
      super(AppContext.getMessageBundle().getMessage("USER_SUSPENDED"));
   }
  
   // Constructor that takes in error message
   public UserSuspendedException(String message)
   {
      super(message);
   }
}
