/*
 * Wraps a java.lang.reflect.Type together with its raw class and a cached hash, so generic types
 * can be passed around and compared as values. The type is canonicalized through Gson's internal
 * helpers. Tokens come from the static factories, from the package constructor, or from an
 * anonymous subclass whose superclass type argument is captured. The deprecated assignability
 * checks branch on the kind of the stored type: classes compare raw classes, parameterized types
 * walk the candidate's supertypes while binding type variables by name, and generic arrays add a
 * component check.
 */
package app.reflect;

import app.codec2.XorDecoder;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class TypeToken<T> {
	
	/**
	 * Creates a token for the array type whose component is the given type.
	 */
	public static TypeToken<?> arrayOf(Type type){
		// Example: passing String.class yields a token whose raw class is String[].
		return new TypeToken<Object>($Gson$Types.arrayOf(type));
	}
	
	public static TypeToken<?> fromType(Type type) {
        return new TypeToken<Object>(type);
	}
	
	public static <T> TypeToken<T> fromClass(Class<T> type) {
        return new TypeToken<T>(type);
    }
	
	
    public static TypeToken<?> parameterized(Type rawType, Type... typeArguments) {
        // The owner type is null, so the result has no enclosing type; for example,
        // parameterized(List.class, String.class) represents List<String>.
        return new TypeToken<Object>($Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments));
    }
	
	final Class<? super T> rawType;
    final Type type;
    final int hash;
    
	/**
	 * Meant for anonymous subclasses: new TypeToken<List<String>>(){} captures List<String> as
	 * type and List as rawType.
	 */
	protected TypeToken() {
        this.type = getSuperclassTypeArgument(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // Computed once here, because hashCode only returns this field.
        this.hash = type.hashCode();
    }
	
	 TypeToken(Type type) {
			$Gson$Preconditions.checkNotNull(type);
			// Equality and hashing then rely on Gson's own Type implementations rather than on
			// those of the caller.
			this.type = $Gson$Types.canonicalize(type);
	        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
	        this.hash = this.type.hashCode();
	    }
	    
	 public final Class<? super T> getRawType() {
	        return rawType;
	    }

	    /**
	     * Gets underlying {@code Type} instance.
	     */
	    public final Type getType() {
	        return type;
	    }
	   
	    static Type getSuperclassTypeArgument(Class<?> subclass) {
	        Type superclass = subclass.getGenericSuperclass();
	        // A raw Class superclass means the subclass gave no type argument, so there is nothing
	        // to capture and construction fails.
	        if (superclass instanceof Class) {
	            throw new RuntimeException(XorDecoder.decodeString(new byte[] {}, ""));
	        }
	        // Only the first type argument of the direct superclass is used.
	        return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
	    }
	    
	    /**
	     * 已过时
	     */
	    @Deprecated
	    public boolean isAssignableFromClass(Class<?> c) {
	        return isAssignableFromType(c);
	    }
	    
	    

	    /**
	     * @see #isAssignableFromType(Type)
	     */
	    @Deprecated
	    public boolean isAssignableFrom(TypeToken<?> token) {
	        return isAssignableFromType(token.getType());
	    }

	    @Deprecated
	    public boolean isAssignableFromType(Type type) {
	        if (type == null) {
	          return false;
	        }

	        if (this.type.equals(type)) {
	            return true;
	        }

	        Type from = this.type;
	        if (from instanceof Class) {
	          // With a plain class as the target, only raw classes are compared and the
	          // candidate's type arguments are ignored, so a Collection token accepts
	          // List<Integer>.
	          return rawType.isAssignableFrom($Gson$Types.getRawType(type));
	        } else if (from instanceof ParameterizedType) {
	          // A fresh map for each check keeps variable bindings from leaking between calls.
	          return isParameterizedAssignable(type, (ParameterizedType) from, new HashMap<String, Type>());
	        } else if (from instanceof GenericArrayType) {
	          // Both the raw array class and, for parameterized components, the component type
	          // must match.
	          return rawType.isAssignableFrom($Gson$Types.getRawType(type))
	                  && isGenericArrayAssignable(type, (GenericArrayType) from);
	        } else {
	          // Any other kind of stored type, such as a wildcard or a type variable, raises an
	          // AssertionError.
	          throw unsupportedTypeError(from, Class.class, ParameterizedType.class, GenericArrayType.class);
	        }

	    }

	    /**
	     * Check if current type is assignable from its parameterized {@link Type}.
	     */
	    private static boolean isParameterizedAssignable(Type from, ParameterizedType to,
	        Map<String, Type> typeVarMap) {
	        // Reached once the walk passes the top of a hierarchy, because getGenericSuperclass
	        // returns null for Object and for interfaces; that branch then fails.
	        if (from == null) {
	          return false;
	        }

	        if (to.equals(from)) {
	          return true;
	        }

	        Class<?> fromClass = $Gson$Types.getRawType(from);
	        ParameterizedType ptype = null;
	        if (from instanceof ParameterizedType) {
	          ptype = (ParameterizedType) from;
	        }

	        if (ptype != null) {
	          Type[] tArgs = ptype.getActualTypeArguments();
	          TypeVariable<?>[] tParams = fromClass.getTypeParameters();
	          for (int i = 0; i < tArgs.length; i++) {
	            Type arg = tArgs[i];
	            TypeVariable<?> var = tParams[i];
	            // Resolves a variable argument through bindings made lower in the hierarchy:
	            // walking up from ArrayList<String> binds E to String, so AbstractList<E> above it
	            // also gets E bound to String.
	            while (arg instanceof TypeVariable) {
	              TypeVariable<?> v = (TypeVariable<?>) arg;
	              arg = typeVarMap.get(v.getName());
	            }
	            typeVarMap.put(var.getName(), arg);
	          }

	          // check if they are equivalent under our current mapping
	          if (typeEquals(ptype, to, typeVarMap)) {
	            return true;
	          }
	        }

	        // Interfaces are tried before the superclass, and each branch gets its own copy of the
	        // bindings so one path cannot disturb another.
	        for (Type itype : fromClass.getGenericInterfaces()) {
	          if (isParameterizedAssignable(itype, to, new HashMap<String, Type>(typeVarMap))) {
	            return true;
	          }
	        }

	        Type sType = fromClass.getGenericSuperclass();
	        return isParameterizedAssignable(sType, to, new HashMap<String, Type>(typeVarMap));
	      }

	      /**
	       * Checks if two parameterized types are exactly equal, under the variable replacement
	       * described in the typeVarMap.
	       */
	      private static boolean typeEquals(ParameterizedType from, ParameterizedType to,
	          Map<String, Type> typeVarMap) {
	        // The raw classes must be the same, and the arguments are then compared position by
	        // position; List<E> matches List<String> when E is bound to String.
	        if (from.getRawType().equals(to.getRawType())) {
	          Type[] fromArgs = from.getActualTypeArguments();
	          Type[] toArgs = to.getActualTypeArguments();
	          for (int i = 0; i < fromArgs.length; i++) {
	            if (!matchesType(fromArgs[i], toArgs[i], typeVarMap)) {
	              return false;
	            }
	          }
	          return true;
	        }
	        return false;
	      }

	      /**
	       * Builds the message from the expected type names, then the actual Type's class and its
	       * string form.
	       */
	      private static AssertionError unsupportedTypeError(
	          Type type, Class<?>... expected) {
	        StringBuilder sb = new StringBuilder(XorDecoder.decodeString(new byte[] {}, ""));
	        for (Class<?> clazz : expected) {
	          sb.append(clazz.getName()).append(XorDecoder.decodeString(new byte[] {}, ""));
	        }

	        sb.append(XorDecoder.decodeString(new byte[] {}, ""))
	            .append(type.getClass().getName())
	            .append(XorDecoder.decodeString(new byte[] {}, ""))
	            .append(type.toString())
	            .append('.');
	        return new AssertionError(sb.toString());
	      }

	      private static boolean isGenericArrayAssignable(Type from, GenericArrayType to) {
	        Type toGenericComponentType = to.getGenericComponentType();
	        // Only a parameterized component such as List<String>[] is checked further; a
	        // String[][] candidate is stripped of every array dimension down to String before the
	        // walk.
	        if (toGenericComponentType instanceof ParameterizedType) {
	          Type t = from;
	          if (from instanceof GenericArrayType) {
	            t = ((GenericArrayType) from).getGenericComponentType();
	          } else if (from instanceof Class) {
	            Class<?> classType = (Class<?>) from;
	            while (classType.isArray()) {
	              classType = classType.getComponentType();
	            }
	            t = classType;
	          }
	          return isParameterizedAssignable(t, (ParameterizedType) toGenericComponentType,
	              new HashMap<String, Type>());
	        }
	        // No generic defined on "to"; therefore, return true and let other
	        // checks determine assignability
	        return true;
	      }

	      private static boolean matchesType(Type from, Type to, Map<String, Type> typeMap) {
	        // Because && binds tighter than ||, this is a match when the types are equal or when
	        // from is a type variable whose bound value equals to.
	        return to.equals(from) || from instanceof TypeVariable
	            && to.equals(typeMap.get(((TypeVariable<?>) from).getName()));

	      }

	      @Override public final int hashCode() {
	        return this.hash;
	      }

	      @Override public final boolean equals(Object o) {
	        // Compares the stored types structurally through $Gson$Types.equals, not by token
	        // identity.
	        return o instanceof TypeToken<?>
	            && $Gson$Types.equals(type, ((TypeToken<?>)o).type);
	      }

	      @Override public final String toString() {
	        return $Gson$Types.typeToString(type);
	      }
}
